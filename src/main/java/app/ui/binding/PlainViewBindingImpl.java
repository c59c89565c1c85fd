/*
 * A binding that binds no data: it observes nothing, accepts any variable without storing it, and
 * its executeBindings() only resets dirtyFlags. invalidateAll() sets the flags to 1 and requests a
 * rebind, and that pass's executeBindings() returns them to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class PlainViewBindingImpl extends PlainViewBinding2 {

    public static final SparseIntArray ID_MAP = new SparseIntArray();
    /**
     * Stays 0 after construction because invalidateAll() is not called there. hasPendingBindings() is false until it is.
     */
    public long dirtyFlags;

    public PlainViewBindingImpl(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returns true for any id, so a caller is never told that a variable is unknown.
        return true;
    }

    static {
        ID_MAP.put(2131362491, 1);
    }
}
