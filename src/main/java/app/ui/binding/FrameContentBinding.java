/*
 * Binding for a layout with no variables and no binding expressions. The constructor passes its
 * views straight to OverlayBinding, and the overrides only keep a single dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FrameContentBinding extends OverlayBinding {
    /**
     * Maps eight view ids to binding slots 1 through 8.
     */
    public static final SparseIntArray sViewIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewIds.put(2131362081, 1);
        sViewIds.put(2131362466, 2);
        sViewIds.put(2131362089, 3);
        sViewIds.put(2131362090, 4);
        sViewIds.put(2131362091, 5);
        sViewIds.put(2131362298, 6);
        sViewIds.put(2131362299, 7);
        sViewIds.put(2131362297, 8);
    }

    public FrameContentBinding(Object serviceModule, View view, FrameLayout layout, TextView textView) {
        super(serviceModule, view, layout, textView);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll sets the flag and requests a rebind, and executeBindings only clears
            // it, because there are no views to update.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object observable, int state) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and value and reports success without storing anything.
        return true;
    }

}
