package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.valueselector.ValueSelectorModel;
import net.ralvivik.riffstudio.main.player.dialog.valueselector.PowerSeekBar;

/**
 * Views of the value selector dialog. viewModel is set later through the subclass's setVariable(); the other
 * fields are fixed at construction.
 */
public abstract class ValueSelectorBinding extends ViewDataBinding {

    public final Button confirmButton;

    public final Button cancelButton;

    public final ImageButton incrementButton;

    public final TextView labelText;

    public final PowerSeekBar seekBar;

    public final EditText valueEdit;

    public final TextView suffixText;

    public ValueSelectorModel viewModel;

    public ValueSelectorBinding(Object bindingComponent, View root,
                                Button confirmButton,
                                Button cancelButton,
                                ImageButton incrementButton,
                                TextView labelText,
                                PowerSeekBar seekBar,
                                EditText valueEdit,
                                TextView unitText) {
        // One observed slot, matching localFieldId 0 in the subclass's onFieldChange().
        super(bindingComponent, root, 1);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.incrementButton = incrementButton;
        this.labelText = labelText;
        this.seekBar = seekBar;
        this.valueEdit = valueEdit;
        this.suffixText = unitText;
    }

    /** The dialog's model, the layout's one variable. */
    public final void setSettings(ValueSelectorModel settings) {
        setVariable(0, settings);
    }

}
