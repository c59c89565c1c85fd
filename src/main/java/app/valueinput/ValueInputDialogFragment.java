/*
 * Builds an AlertDialog with one text field, filled from the arguments, and a confirm button. The
 * button's InputDialogClickListener gets this fragment, the bookmark id, the binding (to read the
 * edited text) and the value 1.
 */
package app.valueinput;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.infra.BaseActivity;
import app.player.DialogResultHandler;
import app.ui.binding.ValueInputBinding;

import dialog.InputDialogClickListener;

import java.util.Objects;

import net.ralvivik.riffstudio.R;

/**
 * Renames the bookmark ARG_BOOKMARK_ID, starting from ARG_CURRENT_NAME; the player fragment that
 * shows it (resultHandler) takes the new name.
 */
public class ValueInputDialogFragment extends BaseActivity {
  public DialogResultHandler resultHandler;

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Cleared so that clicks after this are ignored by InputDialogClickListener.
    resultHandler = null;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Context context = requireContext();
    final Bundle args = requireArguments();
    // A missing id fails at once with a NullPointerException carrying this message, before any
    // view is built.
    final String bookmarkId = Objects.requireNonNull(args.getString("ARG_BOOKMARK_ID"), "expected key to be non-null");
    // Without a current name the field starts empty.
    final String currentName = args.getString("ARG_CURRENT_NAME", "");
    // No parent and no attaching, since the dialog takes the view through setView.
    final ValueInputBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_rename_bookmark, null, false);
    binding.valueEdit.setText(currentName);
    // A null negative listener means Cancel only dismisses the dialog.
    return new AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.action_rename_bookmark))
        .setView(binding.getRoot())
        .setPositiveButton(context.getString(R.string.dialog_rename_setlist_btn_positive), new InputDialogClickListener(this, bookmarkId, binding, 1))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
