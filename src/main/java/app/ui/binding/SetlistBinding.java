/*
 * Setlist screen binding with no variables: its views come in through the constructor, and the
 * binding cycle only sets and clears one dirty bit, so executeBindings changes nothing on screen.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.ralvivik.riffstudio.main.detail.ui.EmptySetlistStateView;

public final class SetlistBinding extends SetlistFragmentBinding
{
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Zero by default; only invalidateAll raises it, to 1.
     */
    public long dirtyFlags;
    
    static {
        // Maps two view ids to slots 1 and 2 of a bindings array.
        viewIds.put(2131362029, 1);
        viewIds.put(2131362364, 2);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // There are no observed fields, so every change report is declined.
        return false;
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object object) {
        return true;
    }

    public SetlistBinding(final Object component, final View view, final EmptySetlistStateView emptyStateView, final RecyclerView recyclerView) {
        super(component, view, emptyStateView, recyclerView);
    }
}
