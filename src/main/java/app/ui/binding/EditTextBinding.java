/*
 * Abstract holder exposing one EditText, inputField, set once in the constructor; with 0 local
 * fields it observes nothing, and SearchFieldBinding extends it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {

    public EditTextBinding(Object bindingComponent, View root_, android.widget.EditText inputField) {
        super(bindingComponent, root_, NO_INCLUDE); 
        this.inputField = inputField;
    }
    public static final int NO_INCLUDE = 0;
    public final android.widget.EditText inputField;


}
