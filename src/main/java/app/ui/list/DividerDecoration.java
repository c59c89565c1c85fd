package app.ui.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height under every row but the last, from insetStart to the list's
 * right edge, and leaves that much room under each row.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {

  public final int insetStart;
  public final Drawable divider;
  public final int height;

  public DividerDecoration(final int insetStart, final Drawable divider, final int height) {
    this.insetStart = insetStart;
    this.divider = divider;
    this.height = height;
  }

  @Override
  public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
    final int position = parent.getChildAdapterPosition(view);
    outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height : 0);
  }

  @Override
  public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
    final int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      final View child = parent.getChildAt(i);
      if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
        final int top = child.getBottom();
        divider.setBounds(parent.getPaddingLeft() + insetStart, top, right, top + height);
        divider.draw(canvas);
      }
    }
  }
}
