/*
 * Concrete binding for the coordinator screen that keeps breadcrumbHeader, an included
 * BaseButtonBinding, in step with itself. dirtyFlags holds two bits, set by invalidateAll and by
 * onChangeHeaderFrames when the base class reports a change on local field 0; executeBindings
 * clears them and then runs the nested binding. The static tables describe ten view slots and the
 * include in slot 2, but the constructor receives its views already resolved and only forwards
 * them to CoordinatorToolbarBinding.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;


/**
 * The only binding here with a nested one: dirty checks, invalidation and execution all reach
 * breadcrumbHeader too.
 */
public final class MainScreenBinding extends CoordinatorToolbarBinding {

    public MainScreenBinding(Object bindingComponent, View root, CoordinatorLayout sheetContainer, View bottomSheet, FrameLayout container, BaseButtonBinding breadcrumbHeader, View bottomBase, FrameLayout rootFrame, View splashView, Toolbar toolbar, FrameLayout mainContent) {
        super(bindingComponent, root, sheetContainer, bottomSheet, container, breadcrumbHeader, bottomBase, rootFrame, splashView, toolbar, mainContent);
    }
    /**
     * Ten slots in all; slot 2 carries one include named layout_breadcrumbs_header, placed into
     * slot 4, and slot 4 accordingly has no key in viewIdIndexes below.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(10);
    static {
        ((String[][]) includedLayouts.layouts)[2] = new String[] {"layout_breadcrumbs_header"};
        ((int[][]) includedLayouts.indexes)[2] = new int[] {4};
        ((int[][]) includedLayouts.layoutIds)[2] = new int[] {2131558473};
    }
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        viewIdIndexes.put(2131362140, 3);
        viewIdIndexes.put(2131362372, 5);
        viewIdIndexes.put(2131361876, 6);
        viewIdIndexes.put(2131362439, 7);
        viewIdIndexes.put(2131361918, 8);
        viewIdIndexes.put(2131361919, 9);
    }

    // bit 0: breadcrumbHeader changed, bit 1: everything invalidated
    public long dirtyFlags ;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 2L; }
            // Invalidating the header as well makes its own hasPendingBindings true, so a full
            // invalidation reaches both bindings; this call sits outside the lock on this binding.
            this.breadcrumbHeader.invalidateAll();
            requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or breadcrumbHeader has work, so a nested change alone still
        // counts.
        if (this.breadcrumbHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId,
                                 Object object, int fieldId) { 
        // Local field 0 is breadcrumbHeader, the single field declared to the base class; other ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderFrames((BaseButtonBinding) object,
                                            fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderFrames(BaseButtonBinding BreadcrumbHeader, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for the whole included binding
            case 0: {
                synchronized(this) {
                        // Example: after invalidateAll dirtyFlags is 2; a header change ORs in 1
                        // to give 3; executeBindings brings it back to 0. Returning true tells the
                        // base class that this binding needs a rebind.
                        dirtyFlags |= 1L;
                }
                return true;
            }
        }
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
        // Flags are cleared before the nested binding runs, so a header change made during that
        // run sets a fresh bit instead of being wiped.
        executeBindingsOn(this.breadcrumbHeader);
    }

}
