package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.ralvivik.riffstudio.R;

/**
 * Spaces the cells of the setlists grid: half the setlist spacing on each side, so neighbouring
 * cells are a whole spacing apart.
 */
public final class PaddingDecoration extends RecyclerView.ItemDecoration {

  @Override
  public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
    final int half = parent.getResources().getDimensionPixelSize(R.dimen.setlist_grid_spacing) / 2;
    outRect.left = half;
    outRect.right = half;
  }
}
