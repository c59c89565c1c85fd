/*
 * Shows a dialog to rename a setlist. onCreateDialog reads the setlist UUID and current name from
 * the arguments, inflates an EditTextBinding as the dialog view and prefills it with the name. The
 * positive button sends the UUID and typed name through InputDialogClickListener mode 0 to
 * listener, which onDetach clears. The negative button goes to DialogButtonListener mode 3.
 */
package dialog;

import androidx.databinding.DataBindingUtil;
import binding.BindingComponent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.infra.BaseActivity;
import app.setlists.SetlistDialogListener;
import app.songs.dialog.DialogButtonListener;
import app.ui.binding.EditTextBinding;

import java.util.Objects;

import net.ralvivik.riffstudio.R;

public class RenameSetlistDialogFragment extends BaseActivity {
  public SetlistDialogListener listener;

  @Override
  public final void onDetach() {
    super.onDetach();
    // Cleared so that clicks after onDetach are ignored by InputDialogClickListener.
    listener = null;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Context context = requireContext();
    final BaseBundle args = requireArguments();

    final String setlistUuid =
        Objects.requireNonNull(args.getString("ARG_SETLIST_UUID", "expected key to be non-null"));
    final String currentName =
        Objects.requireNonNull(args.getString("ARG_CURRENT_NAME", "expected key to be non-null"));

    final EditTextBinding binding =
        (EditTextBinding) DataBindingUtil.inflate(LayoutInflater.from(context), 2131558451, null, false, BindingComponent.defaultComponent);

    final AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.action_rename_setlist))

        .setView(binding.getRoot())
        .setPositiveButton(context.getString(R.string.dialog_rename_setlist_btn_positive), new InputDialogClickListener(this, setlistUuid, binding, 0))
        .setNegativeButton(android.R.string.cancel, new DialogButtonListener(this, setlistUuid, 3))
        .create();

    // Set before the watcher is added, so this prefill triggers no callback, and the button is
    // left as is until the user edits the text.
    binding.inputField.setText(currentName);
    binding.inputField.addTextChangedListener(new MultiModeTextWatcher(1,dialog));

    return dialog;
  }
}
