/*
 * Holds a FrameLayout container and a TextView label for a data-bound layout and passes zero
 * observable local fields to ViewDataBinding, adding no binding logic of its own.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class OverlayBinding extends ViewDataBinding {

    public final FrameLayout mContainer;
    public final TextView mLabel;

    public OverlayBinding(Object component, View view, FrameLayout container, TextView label) {
        super(component, view, 0);
        this.mContainer = container;
        this.mLabel = label;
    }
}
