package app.ui.binding;

import android.view.View;

import app.binding.BindingInflater;

/**
 * Base for a layout whose header is a nested binding instead of a plain view.
 */
public abstract class CoordinatorToolbarBinding extends BindingInflater {

    /**
     * headerFrames is a binding; the subclass forwards invalidation, pending checks and execution
     * to it.
     */
    public CoordinatorToolbarBinding(
            Object bindingComponent, View root_, 
            androidx.coordinatorlayout.widget.CoordinatorLayout headerFrame, 
            View headerView, 
            android.widget.FrameLayout mainFrame, 
            BaseButtonBinding headerFrames, 
            View bottomBase, 
            android.widget.FrameLayout bottomFrame, 
            View tooltipAnchor, 
            androidx.appcompat.widget.Toolbar toolbar, 
            android.widget.FrameLayout footerFrame) {
        // One local field: id 0 is headerFrames, the nested binding MainScreenBinding watches in
        // onFieldChange.
        super(bindingComponent, root_, 1); 
        this.headerFrame = headerFrame;
        this.headerView = headerView;
        this.mainFrame = mainFrame;
        this.headerFrames = headerFrames;
        this.bottomBase = bottomBase;
        this.bottomFrame = bottomFrame;
        this.tooltipAnchor = tooltipAnchor;
        this.toolbar = toolbar;
        this.footerFrame = footerFrame;
    }
    public final androidx.coordinatorlayout.widget.CoordinatorLayout headerFrame;
    public final View headerView;
    public final android.widget.FrameLayout mainFrame;
    public final BaseButtonBinding headerFrames;
    public final View bottomBase;
    public final android.widget.FrameLayout bottomFrame;
    public final View tooltipAnchor;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.FrameLayout footerFrame;

}
