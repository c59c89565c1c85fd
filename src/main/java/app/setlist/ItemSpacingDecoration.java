/*
 * Adds top spacing above the leading item or items of a RecyclerView and leaves every other item
 * flush.
 */
package app.setlist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

public final class ItemSpacingDecoration extends ItemDecoration {

    /**
     * Pixels, as all Rect item offsets are.
     */
    public final int offset;
    public final int mode;

    public ItemSpacingDecoration(int offset, int mode) {
        super();
        this.mode = mode;
        this.offset = offset;
    }

    // Mode 0 offsets only the first item, any other mode the first two.
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        switch (mode) {
            case 0:
                // A view being removed reports NO_POSITION (-1); this mode gives it no offset,
                // while the default mode's test of -1 <= 1 still gives it one.
                outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? offset : 0, 0, 0);
                break;
            default:
                outRect.set(0, parent.getChildAdapterPosition(view) <= 1 ? offset : 0, 0, 0);
        }
    }

}
