/*
 * Concrete subclass of RatingDialogBinding that forwards a Button, a RiffRatingBar and a TextView
 * to its parent unchanged. The rest is the flag cycle: invalidateAll sets dirtyFlags to 1 and asks
 * for a rebind, and executeBindings zeroes it without touching the three views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralvivik.riffstudio.rate.RiffRatingBar;

public final class RatingDialogBinding2 extends RatingDialogBinding {

    public RatingDialogBinding2(Object bindingComponent, View root, Button button, RiffRatingBar ratingBar, TextView textView) {
        super(bindingComponent, root, button, ratingBar, textView);
    }

    /**
     * Three keys map to slots 1, 2 and 3; slot 0 has none.
     */
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362294, 1);
        viewIdIndexes.put(2131362288,2);
        viewIdIndexes.put(2131362222, 3);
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
        // Returns false for every field, so field changes never cause a rebind here.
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
