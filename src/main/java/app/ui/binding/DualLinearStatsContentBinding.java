/*
 * Builds the dual stats views from an inflated view array: mapBindings fills a six-slot array, and
 * the private constructor casts each slot into the matching field of DualLinearStatsBinding, then
 * clears the two layouts' tags, tags the root and marks everything dirty. Binding is a flag only:
 * invalidateAll sets dirtyFlags to 1 and asks for a rebind, and executeBindings sets it back to 0
 * without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class DualLinearStatsContentBinding extends DualLinearStatsBinding {

    public DualLinearStatsContentBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 6, null, viewIdIndexes));
    }

    private DualLinearStatsContentBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        super(servicesModule, views[0], (LinearLayout) boundViews[0], (TextView) boundViews[3], (TextView) boundViews[2], (LinearLayout) boundViews[1], (TextView) boundViews[5], (TextView) boundViews[4]);
        this.content.setTag(null);
        this.details.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    /**
     * Each value is a boundViews slot: the key mapped to 2 becomes statsName, 3 stats, 4
     * detailsName and 5 detailsStructure; slots 0 and 1 have no key and hold content and details.
     */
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
