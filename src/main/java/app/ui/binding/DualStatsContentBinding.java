/*
 * Turns an inflated view array into a DualStatsBinding: mapBindings returns six slots, which are
 * cast in a fixed order into the frames and texts before the frames' tags are cleared and the root
 * is tagged. dirtyFlags is the whole binding state; it starts with every bit set, the
 * constructor's invalidateAll lowers it to 1, and executeBindings resets it to 0 without writing
 * to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class DualStatsContentBinding extends DualStatsBinding {

    public DualStatsContentBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 6, null, viewIdIndexes));
    }

    private DualStatsContentBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        // Slot order differs from argument order: slot 3 goes to primaryText and slot 2 to
        // secondaryText, then slot 5 to tertiaryText and slot 4 to quaternaryText, matching the
        // keys in viewIdIndexes.
        super(servicesModule, views[0], (android.widget.FrameLayout) boundViews[0], (android.widget.TextView) boundViews[3], (android.widget.TextView) boundViews[2], (android.widget.FrameLayout) boundViews[1], (android.widget.TextView) boundViews[5], (android.widget.TextView) boundViews[4]);
        this.contentFrame.setTag(null);
        this.detailFrame.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362470, 2);
        viewIdIndexes.put(2131362469, 3);
        viewIdIndexes.put(2131362473, 4);
        viewIdIndexes.put(2131362472, 5);
    }

    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int DO_NOT_USE1,
                                 Object DO_NOT_USE, int DO_NOT_USE2) { 
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object DO_NOT_USE) {
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
