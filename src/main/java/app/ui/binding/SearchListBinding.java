/*
 * Concrete RecyclerSearchBinding that passes two ImageButtons, a RecyclerView and an EditText
 * through to its parent in that order. It binds nothing to those views: the flag goes to 1 on
 * invalidateAll and back to 0 on executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchListBinding extends RecyclerSearchBinding {

    public SearchListBinding(Object bindingComponent, View root, ImageButton firstButton, ImageButton secondButton, RecyclerView recyclerView, EditText editText) {
        super(bindingComponent, root, firstButton, secondButton, recyclerView, editText);
    }

    /**
     * Five keys map to slots 1 through 5, one more than the four views the constructor forwards.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362049, 1);
        viewIdIndexes.put(2131361904,2);
        viewIdIndexes.put(2131362326, 3);
        viewIdIndexes.put(2131361952,4);
        viewIdIndexes.put(2131362295, 5);
    }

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
        // Accepts any variable id by returning true, yet keeps no value.
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
