/*
 * Minimal binding for a layout whose only view is a root FrameLayout: it has no variables and no
 * observed fields, and its whole state is one dirty bit. invalidateAll sets the bit and requests a
 * rebind, executeBindings clears it without touching any view, and hasPendingBindings reports it.
 * bindingType selects a switch branch in each override, but every switch has the same effect in
 * both branches.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class FrameBinding extends ViewDataBinding {
    public final int bindingType;
    public long dirtyFlags;

    public FrameBinding(DataBindingComponent provider, View root, int bindingType) {
        // One slot is mapped, with no includes and no extra view ids, so bindings[0] is the root
        // view.
        this(provider, root, bindingType, ViewDataBinding.mapBindings(provider, root, 1, null, null));
    }

    private FrameBinding(DataBindingComponent provider, View root, int bindingType, Object[] bindings) {
        // Zero observable slots, so onFieldChange never has a change to react to and returns
        // false.
        super(provider, root, 0);
        this.bindingType = bindingType;
        // -1 marks every bit until the invalidateAll at the end of the constructor sets it to 1.
        this.dirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private final void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    private final void clearDirty() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    private final boolean hasDirtyFlags() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        switch (this.bindingType) {
            case 0:
                this.clearDirty();
                break;
            default:
                synchronized (this) {
                    this.dirtyFlags = 0L;
                }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        switch (this.bindingType) {
            case 0:
                return this.hasDirtyFlags();
            default:
                synchronized (this) {
                    if (this.dirtyFlags != 0L) {
                        return true;
                    }
                    return false;
                }
        }
    }

    @Override
    public final void invalidateAll() {
        switch (this.bindingType) {
            case 0:
                this.markDirty();
                break;
            default:
                synchronized (this) {
                    this.dirtyFlags = 1L;
                }
                this.requestRebind();
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (this.bindingType) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, final Object object) {
        // Every variable is accepted and discarded, and true is returned whatever the id or value.
        switch (this.bindingType) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
