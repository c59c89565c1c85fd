/*
 * Abstract holder for a single Spinner field, with NO_INCLUDE (0) as its local field count;
 * SpinnerRowBinding supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

public abstract class SpinnerBinding extends ViewDataBinding {

    public SpinnerBinding(Object bindingComponent, View root_, Spinner spinner) {
        super(bindingComponent, root_, NO_INCLUDE); 
        this.spinner = spinner;
    }
    public static final int NO_INCLUDE = 0;
    public final Spinner spinner;


}
