/*
 * Concrete PlainBinding whose constructor only forwards its arguments, including the local field
 * count. Its binding work is a dirtyFlags toggle: invalidateAll sets 1 and requests a rebind,
 * hasPendingBindings reports any nonzero value, and executeBindings writes 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class PlainViewBinding extends PlainBinding {

    public PlainViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362025, 1);
    }

    /**
     * With no initializer and no invalidateAll in the constructor, it starts at 0 and reports
     * nothing pending.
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
        // Returns true for every variable id and stores nothing.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
