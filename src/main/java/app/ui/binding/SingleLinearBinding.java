/*
 * Wraps a layout whose only bound view is a LinearLayout, extending ViewDataBinding directly. The
 * public constructor asks mapBindings for one slot with no id map; the private constructor casts
 * slot 0 to container, clears its tag, tags the root and invalidates. Binding afterwards just sets
 * dirtyFlags to 1 and back to 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class SingleLinearBinding extends ViewDataBinding {

    public SingleLinearBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 1, null, null));
    }
    private SingleLinearBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        super(servicesModule, views[0], 0);
        this.container = (LinearLayout) boundViews[0];

        this.container.setTag(null);

        setRootTag(views);
        invalidateAll();
    }

    public static final int NO_INCLUDE = 0;

    /**
     * All bits are set at first; the constructor's invalidateAll turns it into 1, and
     * executeBindings into 0.
     */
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
        // Returns true for any variable id without storing it.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public final LinearLayout container;

}
