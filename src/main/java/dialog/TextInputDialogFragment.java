/*
 * Shows a dialog for naming a new setlist with an empty text field. onCreateDialog wires the
 * positive button to DialogButtonListener mode 2 with the binding, wires the negative button to
 * NegativeButtonListener mode 2 and adds a MultiModeTextWatcher. onStart then disables the
 * positive button, so it becomes usable only after the user types text.
 */
package dialog;

import androidx.databinding.DataBindingUtil;
import binding.BindingComponent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.infra.BaseActivity;
import app.setlists.SetlistDialogListener;
import app.songs.dialog.DialogButtonListener;
import app.songs.dialog.NegativeButtonListener;
import app.ui.binding.EditTextBinding;

import net.ralvivik.riffstudio.R;

public class TextInputDialogFragment extends BaseActivity {
  public SetlistDialogListener listener;

  @Override
  public final void onDetach() {
    super.onDetach();
    // Cleared at detach, as in the rename dialog.
    listener = null;
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Disable the positive button by default since there's no text
    //noinspection ConstantConditions
    ((AlertDialog) requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Context context = requireContext();

    final EditTextBinding binding =
        (EditTextBinding) DataBindingUtil.inflate(LayoutInflater.from(context), 2131558451, null, false, BindingComponent.defaultComponent);

    final AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.dialog_create_setlist_title))
        .setView(binding.getRoot())
        .setPositiveButton(context.getString(R.string.dialog_create_setlist_btn_positive), new DialogButtonListener(this, binding,2))
        .setNegativeButton(android.R.string.cancel, new NegativeButtonListener(this,2))
        .create();

    // Mode 0 re-enables the positive button once text appears. It runs only after onStart has disabled
    // the button.
    binding.inputField.addTextChangedListener(new MultiModeTextWatcher(0,dialog));

    return dialog;
  }
}
