/*
 * Abstract ViewDataBinding with no fields of its own that hands the caller's local field count
 * straight to the base class.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

    public PlainBinding(Object bindingComponent, View root_, int localFieldCount) {
        super(bindingComponent, root_, localFieldCount); 
    }
}
