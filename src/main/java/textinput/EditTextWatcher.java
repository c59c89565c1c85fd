/*
 * Keeps a TextInputLayout in step with edits to its EditText. After each change it calls the
 * layout's update hooks. It then compares the EditText's line count with the last count seen, and
 * when the text has lost lines it resets the EditText's minimum height to the value held in the
 * layout's O0.
 */
package textinput;

import P.ViewTagStore;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

public final class EditTextWatcher implements TextWatcher {
    public final EditText editText;
    /**
     * Seeded from the EditText at construction, so the first edit compares against the real
     * starting count.
     */
    public int lastLineCount;
    public final TextInputLayout textInputLayout;

    public EditTextWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.textInputLayout = textInputLayout;
        this.editText = editText;
        this.lastLineCount = editText.getLineCount();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.u(!textInputLayout.V0, false);
        if (textInputLayout.F) {
            textInputLayout.n(editable);
        }
        if (textInputLayout.N_3) {
            textInputLayout.v(editable);
        }
        EditText editText = this.editText;
        int lineCount = editText.getLineCount();
        int lastLineCount = this.lastLineCount;
        if (lineCount != lastLineCount) {
            // Only a shrinking line count triggers the reset: going from 3 lines to 2 restores the
            // minimum height, while going from 2 to 3 only records the new count.
            if (lineCount < lastLineCount) {
                WeakHashMap viewMap = ViewTagStore.viewMap;
                int minimumHeight = editText.getMinimumHeight();
                int minHeight = textInputLayout.O0;
                if (minimumHeight != minHeight) {
                    editText.setMinimumHeight(minHeight);
                }
            }
            this.lastLineCount = lineCount;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
