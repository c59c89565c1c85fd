/*
 * Concrete SpinnerBinding that forwards the Spinner to its parent and tracks only a dirty flag,
 * raised to 1 by invalidateAll, which also requests a rebind, and cleared by executeBindings
 * without any view update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Spinner;

public final class SpinnerRowBinding extends SpinnerBinding {

    public SpinnerRowBinding(Object bindingComponent, View root, Spinner spinner) {
        super(bindingComponent, root, spinner);
    }

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // A single key, mapped to slot 1.
        viewIdIndexes.put(2131362414, 1);
    }

    /**
     * Has no initializer, so it stays 0 until invalidateAll and hasPendingBindings starts out
     * false.
     */
    public long dirtyFlags ;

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
