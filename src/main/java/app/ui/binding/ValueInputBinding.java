/*
 * Abstract binding that exposes the value-input layout's single EditText. The constructor stores
 * it, and ValueInputBindingImpl adds the binding logic.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

public abstract class ValueInputBinding extends ViewDataBinding {

    public final EditText valueEdit;

    public ValueInputBinding(Object bindingComponent, View root,
                             EditText valueEdit) {
        // Zero observed slots. The subclass's onFieldChange() handles none.
        super(bindingComponent, root, 0);
        this.valueEdit = valueEdit;
    }
}
