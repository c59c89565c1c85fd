/*
 * Binds an image row from an inflated view array: mapBindings fills three slots, which the private
 * constructor casts into content, iconDrawable and titleView before clearing content's tag,
 * tagging the root and invalidating. After that the only state is dirtyFlags, which invalidateAll
 * sets to 1 and executeBindings sets to 0 with no view updates.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public final class ImageRowContentBinding extends ImageRowBinding {

    public ImageRowContentBinding(DataBindingComponent servicesModule, View[] views) {
        this(servicesModule, views, ViewDataBinding.mapBindings(servicesModule, views, 3, null, viewIdIndexes));
    }

    private ImageRowContentBinding(DataBindingComponent servicesModule, View[] views, Object[] boundViews) {
        super(servicesModule, views[0], (android.widget.LinearLayout) boundViews[0], (android.widget.ImageView) boundViews[1], (android.widget.TextView) boundViews[2]);
        this.content.setTag(null);

        setRootTag(views);
        invalidateAll();
    }

    /**
     * The entries send slots 1 and 2 to iconDrawable and titleView; slot 0 has no key and becomes
     * content, the only view whose tag is cleared.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362266, 1);
        viewIdIndexes.put(2131362434, 2);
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
