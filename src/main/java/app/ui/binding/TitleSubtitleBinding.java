/*
 * Binds a layout of two TextViews by extending ViewDataBinding directly. The public constructor
 * has mapBindings fill two slots with no id map, and the private constructor casts them into
 * titleView and subtitleView, clears both tags, tags the root and invalidates. Binding state is
 * dirtyFlags alone, which moves to 1 on invalidateAll and to 0 on executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class TitleSubtitleBinding extends ViewDataBinding {

    public TitleSubtitleBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 2, null, null));
    }
    private TitleSubtitleBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        super(servicesModule, views[0], 0);
        // Reversed order: titleView is index 1 and subtitleView index 0.
        this.titleView = (TextView) boundViews[1];
        this.subtitleView = (TextView) boundViews[0];

        // The tags are cleared only once both fields are assigned, as each call goes through its
        // field.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);

        setRootTag(views);
        invalidateAll();
    }

    public static final int NO_INCLUDE = 0;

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
        // Returns false for every change, so no field ever triggers a rebind.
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

    public final TextView titleView;
    public final TextView subtitleView;

}
