/*
 * Holds the views of a screen built around a coordinator layout, a toolbar, a bottom sheet and
 * several frames, each in a public final field set once by the constructor. It adds no binding
 * logic of its own, so dirty tracking and execution are left to subclasses such as
 * MainScreenBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CoordinatorToolbarBinding extends ViewDataBinding {

    /**
     * breadcrumbHeader is a binding; the subclass forwards invalidation, pending checks and execution
     * to it.
     */
    public CoordinatorToolbarBinding(
            Object bindingComponent, View root_, 
            androidx.coordinatorlayout.widget.CoordinatorLayout sheetContainer, 
            View bottomSheet, 
            android.widget.FrameLayout container, 
            BaseButtonBinding breadcrumbHeader, 
            View bottomBase, 
            android.widget.FrameLayout rootFrame, 
            View splashView, 
            androidx.appcompat.widget.Toolbar toolbar, 
            android.widget.FrameLayout mainContent) {
        // One local field: id 0 is breadcrumbHeader, the nested binding MainScreenBinding watches in
        // onFieldChange.
        super(bindingComponent, root_, 1); 
        // Fields are assigned only after super returns, so nothing the base constructor runs can
        // see them set; each final field keeps the passed reference as given, with no null check.
        this.sheetContainer = sheetContainer;
        this.bottomSheet = bottomSheet;
        this.container = container;
        this.breadcrumbHeader = breadcrumbHeader;
        this.bottomBase = bottomBase;
        this.rootFrame = rootFrame;
        this.splashView = splashView;
        this.toolbar = toolbar;
        this.mainContent = mainContent;
    }
    public final androidx.coordinatorlayout.widget.CoordinatorLayout sheetContainer;
    public final View bottomSheet;
    public final android.widget.FrameLayout container;
    public final BaseButtonBinding breadcrumbHeader;
    public final View bottomBase;
    public final android.widget.FrameLayout rootFrame;
    public final View splashView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.FrameLayout mainContent;

}
