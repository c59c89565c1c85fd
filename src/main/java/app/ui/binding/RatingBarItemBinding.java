/*
 * Concrete RatingBarBinding for a layout without variables. Its overrides keep one dirty flag that
 * invalidateAll sets and executeBindings clears. It reports every variable as accepted without
 * storing it, and ignores every field change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import net.ralvivik.riffstudio.rate.RiffRatingBar;

public final class RatingBarItemBinding extends RatingBarBinding  {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Maps one view id to binding slot 1.
        sViewsWithIds.put(2131362288, 1);
    }

    public RatingBarItemBinding(Object serviceModule, View view, RiffRatingBar ratingBar) {
        super(serviceModule, view, ratingBar);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending only between an invalidateAll and the next executeBindings.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The flag is set before requestRebind, so the scheduled pass finds it pending and then
        // clears it.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object observable, int state) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

}
