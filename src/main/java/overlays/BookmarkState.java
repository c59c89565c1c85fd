package overlays;

import android.animation.Animator;
import android.graphics.Rect;

import playback.Bookmark;

/**
 * One bookmark on the overlay: where its indicator is laid out, whether it is selected or a loop
 * point, how far it has appeared (addProgress) and how far it is being moved (moveOffset, -1 to 1),
 * with the animator driving either.
 */
public final class BookmarkState {
  public Bookmark bookmark;
  public final Rect bounds = new Rect();
  public boolean selected;
  public boolean loopPoint;
  public float addProgress = 1.0F;
  public float moveOffset;
  public Animator animator;

  public BookmarkState(Bookmark bookmark) {
    this.bookmark = bookmark;
  }
}
