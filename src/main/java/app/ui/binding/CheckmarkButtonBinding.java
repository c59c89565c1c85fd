/*
 * Abstract base that holds four views of a checkmark row (a button, two text views and a
 * Checkmark) as final fields, set once by the constructor; subclasses supply the binding cycle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.profeatures.ui.Checkmark;

public abstract class CheckmarkButtonBinding extends ViewDataBinding
{
    public final Button actionButton;
    public final TextView titleView;
    public final Checkmark checkmarkView;
    public final TextView subtitleView;
    
    public CheckmarkButtonBinding(final Object component, final View view, final Button actionButton, final TextView titleView, final Checkmark checkmarkView, final TextView subtitleView) {
        // The 1 reserves one observable slot, which is why CheckmarkItemBinding only reacts to
        // localFieldId 0 and registers through slot 0.
        super(component, view, 1);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.checkmarkView = checkmarkView;
        this.subtitleView = subtitleView;
    }
}
