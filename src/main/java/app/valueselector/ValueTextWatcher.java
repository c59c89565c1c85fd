/*
 * Routes text changes either to a ValueSelectorDialog or to a data-binding inverse listener,
 * depending on kind. For a dialog, each change is validated against the suffix text: invalid input
 * marks the field activated and disables confirm, while valid input enables confirm, moves the
 * seek bar and reports the value without forcing.
 */
package app.valueselector;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.InverseBindingListener;

public final class ValueTextWatcher implements TextWatcher {

    // 0: the target is a ValueSelectorDialog; otherwise a binding listener.
    public final int kind;
    public final Object target;

    public ValueTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                ValueSelectorDialog dialog = (ValueSelectorDialog) target;
                if(! dialog.isValidInput(s, dialog.binding.suffixText.getText())) {
                    dialog.binding.valueEdit.setActivated(true);
                    dialog.binding.confirmButton.setEnabled(false);
                } else {
                    dialog.binding.valueEdit.setActivated(false);
                    dialog.binding.confirmButton.setEnabled(true);
                    // Skipped when the seek bar caused this change, so the value is not written
                    // back to it.
                    if (!dialog.updatingFromSeekBar) {
                        dialog.binding.seekBar.setValue(dialog.readValue());
                    }
                    dialog.notifyValueChanged(false);
                }
                return;
            }
            default: {
                InverseBindingListener listener = (InverseBindingListener) target;
                // A null binding listener makes the change a no-op.
                if (listener != null) {
                    listener.onChange();
                }
                return;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
