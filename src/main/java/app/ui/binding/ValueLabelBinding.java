/*
 * Binds a value TextView and a label TextView of one layout, extending ViewDataBinding directly.
 * mapBindings fills two slots, and the private constructor casts them into valueView and
 * labelView, clears their tags, sets the root tag and calls invalidateAll. From then on the only
 * state is dirtyFlags, 1 after invalidation and 0 after executeBindings, which writes no text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class ValueLabelBinding extends ViewDataBinding {

    public ValueLabelBinding(DataBindingComponent servicesModule, View[] views) {
        // Passes null for the id map; valueView is index 0 and labelView index 1.
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 2, null, null));
    }
    private ValueLabelBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        super(servicesModule, views[0], 0);
        this.valueView = (TextView) boundViews[0];
        this.labelView = (TextView) boundViews[1];

        this.valueView.setTag(null);
        this.labelView.setTag(null);

        setRootTag(views);
        invalidateAll();
    }

    public static final int NO_INCLUDE = 0;

    /**
     * Every bit is set at first; the constructor's invalidateAll lowers it to 1, and
     * executeBindings to 0.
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
        // Any variable id yields true, and nothing is kept.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public final TextView valueView;
    public final TextView labelView;

}
