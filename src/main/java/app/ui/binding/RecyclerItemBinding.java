/*
 * Minimal binding around one RecyclerView, with no variables and no observed fields. invalidateAll
 * sets a single dirty bit and requests a rebind. executeBindings only clears that bit, so a pass
 * binds nothing and then hasPendingBindings reports false. setVariable drops every value yet
 * returns true, and onFieldChange always returns false.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public final class RecyclerItemBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;

    public final RecyclerView recyclerView;

    public long dirtyFlags;

    public RecyclerItemBinding(Object bindingComponent, View _root, RecyclerView recyclerView) {
        // Zero local-field slots, because nothing here is observed.
        super(bindingComponent, _root, 0);

        this.recyclerView = recyclerView;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports the variable as handled even though it is discarded.
        return true;
    }
}
