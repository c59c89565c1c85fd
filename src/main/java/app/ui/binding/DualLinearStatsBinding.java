/*
 * Abstract base holding two LinearLayout groups, content and details, each with a pair of
 * TextViews, as final fields that DualLinearStatsContentBinding fills from its mapped view slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DualLinearStatsBinding extends ViewDataBinding {

    public DualLinearStatsBinding(Object bindingComponent, View root_, LinearLayout content, TextView stats, TextView statsName, LinearLayout details, TextView detailsStructure, TextView detailsName) {
        // NO_INCLUDE is 0 and is passed as the local field count, so the base class observes no
        // fields for this layout.
        super(bindingComponent, root_, NO_INCLUDE); 
        this.content = content;
        this.stats = stats;
        this.statsName = statsName;
        this.details = details;
        this.detailsStructure = detailsStructure;
        this.detailsName = detailsName;
    }
    public static final int NO_INCLUDE = 0;
    public final LinearLayout content;
    public final TextView stats;
    public final TextView statsName;
    public final LinearLayout details;
    public final TextView detailsStructure;
    public final TextView detailsName;


}
