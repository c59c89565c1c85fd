/*
 * On each animator frame, onAnimationUpdate invalidates the item decorations, so onDraw runs again
 * and places the band by interpolating between the tops of the previous and target rows. Both
 * positions are read afresh on every draw. A row that is not laid out counts as absent, and a
 * missing target draws nothing.
 */
package app.highlight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.ralvivik.riffstudio.R;

/**
 * Draws a band behind one row of a list: the song now playing, or the setlist now selected. When
 * the target changes, animator slides the band from the previous row to the new one; -1 draws none.
 */
public final class PlaybackHighlighter extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener {

  public final RecyclerView recyclerView;
  public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
  public final Paint paint = new Paint();
  public int previousPosition = -1;
  public int targetPosition = -1;

  public PlaybackHighlighter(final Context context, final RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    paint.setColor(ContextCompat.getColor(context, R.color.riffstudio_blue));
    // 40 out of 255 makes the band translucent, so the row stays readable through it.
    paint.setAlpha(40);
    animator.setDuration(200);
    animator.addUpdateListener(this);
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    recyclerView.invalidateItemDecorations();
  }

  @Override
  public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
    final View target = rowAt(parent, targetPosition);
    if (target == null) {
      return;
    }
    float top = target.getTop();
    final View previous = rowAt(parent, previousPosition);
    // With the previous row off screen or no animation running, the band sits on the target row.
    if (previous != null && animator.isRunning()) {
      // Example: previous top 100, target top 300 and animated value 0.25 give 100 + 200 × 0.25 =
      // 150.
      top = previous.getTop() + (target.getTop() - previous.getTop()) * (float) animator.getAnimatedValue();
    }
    // The band spans the list's full width and takes the target row's height, even while it is
    // moving.
    canvas.drawRect(0, top, parent.getWidth(), top + target.getHeight(), paint);
  }

  private static View rowAt(final RecyclerView parent, final int position) {
    if (position < 0) {
      return null;
    }
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // findViewByPosition gives null for a row that is scrolled out, so no band is drawn for it.
    return layoutManager != null ? layoutManager.findViewByPosition(position) : null;
  }
}
