/*
 * Concrete EditTextBinding that hands its EditText to the parent constructor and keeps only a
 * dirty flag. invalidateAll sets dirtyFlags to 1 and requests a rebind, hasPendingBindings is true
 * while the flag is nonzero, and executeBindings resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

public final class SearchFieldBinding extends EditTextBinding {

    public SearchFieldBinding(Object bindingComponent, View root, EditText inputField) {
        super(bindingComponent, root, inputField);
    }

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // One key, mapped to slot 1; slot 0 has none.
        viewIdIndexes.put(2131362025, 1);
    }

    /**
     * Starts at the Java default of 0, since the constructor never invalidates.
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
