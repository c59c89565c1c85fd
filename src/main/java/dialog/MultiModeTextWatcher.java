/*
 * Reacts to text edits in one of three ways set by mode. Modes 0 and 1 act after each change,
 * enabling the target AlertDialog's positive button only while the text is non-empty. Mode 2 acts
 * during each change on a target PickerActivity: it saves the query, toggles rightButton and swaps
 * in search results for the new query. Each callback ignores the modes it does not handle.
 */
package dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.infra.PrefixedEditor;
import app.setlist.ChangeObserver;

import java.util.Objects;

import net.ralvivik.riffstudio.picker.PickerActivity;

import com.google.android.material.internal.TextWatcherAdapter;

public final class MultiModeTextWatcher extends TextWatcherAdapter {
    public final int mode;
    public final Object target;

    public MultiModeTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                ((AlertDialog) this.target).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
                return;
            case 1:
                ((AlertDialog) this.target).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s));
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        switch (this.mode) {
            case 2:
                final String search = s.toString();
                final PickerActivity activity = (PickerActivity)target;
                ((PrefixedEditor) activity.preferences.edit()).putString("LAST_SEARCH_QUERY", search).apply();
                // Reads the field itself rather than s, showing rightButton only while editText
                // holds text.
                activity.binding.rightButton.setVisibility(TextUtils.isEmpty(
                        activity.binding.editText.getText()) ? View.GONE : View.VISIBLE);
                final LiveData searchResults = activity.searchResults;
                // While searchResults is null, nothing is rebuilt for the new query.
                if (null != searchResults) {
                    // Detach every observer bound to this activity from the previous results.
                    searchResults.removeObservers(activity);
                    activity.searchResults = PickerActivity.buildSearchResults(search);
                    // The new observer sends changes to activity.adapter, which must be non-null
                    // or requireNonNull throws.
                    activity.searchResults.observe(activity, new ChangeObserver(3, Objects.requireNonNull(activity.adapter)));
                }
                return;
        }
    }
}
