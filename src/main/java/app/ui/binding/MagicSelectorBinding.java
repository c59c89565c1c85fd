/*
 * Wraps a layout holding a MagicSelectorView and a TextView label, extending ViewDataBinding
 * directly rather than through an abstract holder. The public constructor runs mapBindings over
 * two slots with no id map, and the private one casts slot 1 to selectorView and slot 0 to
 * selectorLabel, clears both tags, tags the root and invalidates. Binding then only moves
 * dirtyFlags between 1 and 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;

public final class MagicSelectorBinding extends ViewDataBinding {

    public MagicSelectorBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 2, null, null));
    }
    private MagicSelectorBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        // A local field count of 0 means this binding observes nothing.
        super(servicesModule, views[0], 0);
        this.selectorView = (MagicSelectorView) boundViews[1];
        this.selectorLabel = (TextView) boundViews[0];

        this.selectorView.setTag(null);
        this.selectorLabel.setTag(null);

        setRootTag(views);
        invalidateAll();
    }

    public static final int NO_INCLUDE = 0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1.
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
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public final MagicSelectorView selectorView;
    public final TextView selectorLabel;

}
