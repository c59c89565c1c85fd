/*
 * Loads the forward and backward move arrows from the given context for each instance, while their
 * pixel sizes are static constants, converted from dp once when the class loads and shared by
 * every instance.
 */
package overlays;

import android.content.Context;
import android.graphics.Rect;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import net.ralvivik.riffstudio.R;

import util.DimensUtils;

/**
 * The arrows drawn beside a bookmark being moved forward or backward.
 */
public final class ArrowSet {
  public static final int ARROW_SIZE = DimensUtils.dpToPx(12.0F);
  public static final int ARROW_GAP = DimensUtils.dpToPx(2.0F);
  public static final int TAIL_HEIGHT = DimensUtils.dpToPx(6.0F);
  /**
   * One static Rect shared by every user of the class, so whatever is stored in it is overwritten
   * by the next user.
   */
  public static final Rect TMP_RECT = new Rect();

  public final VectorDrawableCompat forward;
  public final VectorDrawableCompat backward;

  public ArrowSet(Context context) {
    forward = DimensUtils.loadDrawable(context, R.drawable.ic_bookmark_move_forward);
    backward = DimensUtils.loadDrawable(context, R.drawable.ic_bookmark_move_backward);
  }
}
