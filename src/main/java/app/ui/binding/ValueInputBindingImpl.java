/*
 * Concrete binding for the value-input layout that binds no data. setVariable() stores nothing and
 * returns true, and onFieldChange() always returns false. executeBindings() only clears the flags
 * that invalidateAll() sets to 1, so the flags are the whole of its state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

public final class ValueInputBindingImpl extends ValueInputBinding {

    public static final SparseIntArray ID_MAP = new SparseIntArray();
    /**
     * Starts at 0, and the constructor never calls invalidateAll(). hasPendingBindings() therefore stays false until invalidateAll() is
     * called.
     */
    public long dirtyFlags;

    public ValueInputBindingImpl(Object bindingComponent, View root,
                                 EditText valueEdit) {
        super(bindingComponent, root, valueEdit);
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
        // Accepts any variable id and value without storing either.
        return true;
    }

    static {
        ID_MAP.put(2131362025, 1);
    }
}
