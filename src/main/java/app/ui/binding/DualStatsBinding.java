/*
 * Abstract holder for two FrameLayouts, contentFrame and detailFrame, and four TextViews, stored
 * as final fields that DualStatsContentBinding fills from its mapped view slots. It has the same
 * shape as DualLinearStatsBinding, with frames in place of linear layouts.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DualStatsBinding extends ViewDataBinding {

    public DualStatsBinding(Object bindingComponent, View root_, android.widget.FrameLayout contentFrame, android.widget.TextView primaryText, android.widget.TextView secondaryText, android.widget.FrameLayout detailFrame, android.widget.TextView tertiaryText, android.widget.TextView quaternaryText) {
        // A local field count of 0 means the base class tracks no observable fields.
        super(bindingComponent, root_, NO_INCLUDE); 
        this.contentFrame = contentFrame;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.detailFrame = detailFrame;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
    }
    public static final int NO_INCLUDE = 0;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.TextView primaryText;
    public final android.widget.TextView secondaryText;
    public final android.widget.FrameLayout detailFrame;
    public final android.widget.TextView tertiaryText;
    public final android.widget.TextView quaternaryText;


}
