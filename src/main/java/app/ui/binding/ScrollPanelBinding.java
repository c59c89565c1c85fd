/*
 * Holds two PlayerBackgroundScrollView panels of one layout and extends ViewDataBinding directly.
 * mapBindings fills two slots, and the private constructor casts them into leftScrollPanel and
 * rightScrollPanel, clears both tags, tags the root and calls invalidateAll. The only mutable
 * state is dirtyFlags, set to 1 on invalidation and to 0 when executeBindings runs; no view is
 * written during binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackgroundScrollView;

public final class ScrollPanelBinding extends ViewDataBinding {

    public ScrollPanelBinding(DataBindingComponent servicesModule, View[] views) {
        // Passes null for the id map; leftScrollPanel is index 0 and rightScrollPanel index 1.
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 2, null, null));
    }
    private ScrollPanelBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        // Passes 0 local fields, so the base class registers no observers for this binding.
        super(servicesModule, views[0], 0);
        this.leftScrollPanel = (PlayerBackgroundScrollView) boundViews[0];
        this.rightScrollPanel = (PlayerBackgroundScrollView) boundViews[1];

        // Clearing the tags has to follow the casts, since both calls go through the fields just
        // assigned.
        this.leftScrollPanel.setTag(null);
        this.rightScrollPanel.setTag(null);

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

    public final PlayerBackgroundScrollView leftScrollPanel;
    public final PlayerBackgroundScrollView rightScrollPanel;

}
