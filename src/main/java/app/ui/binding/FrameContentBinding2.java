/*
 * Concrete FrameContainerBinding whose constructor takes the container directly and only passes it
 * on, calling neither mapBindings nor invalidateAll. Its bind cycle is a single flag:
 * invalidateAll sets dirtyFlags to 1 and requests a rebind, hasPendingBindings reports any nonzero
 * value, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameContentBinding2 extends FrameContainerBinding {

    public FrameContentBinding2(Object bindingComponent, View root, FrameLayout container) {
        super(bindingComponent, root, container);
    }

    /**
     * Maps seven keys to slots 1 through 7, leaving slot 0 without a key.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362136, 1);
        viewIdIndexes.put(2131362132, 2);
        viewIdIndexes.put(2131362082, 3);
        viewIdIndexes.put(2131362053, 4);
        viewIdIndexes.put(2131362227, 5);
        viewIdIndexes.put(2131362460, 6);
        viewIdIndexes.put(2131362005, 7);
    }

    /**
     * The Java default leaves this at 0, so hasPendingBindings returns false until the first
     * invalidateAll.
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
