/*
 * Forwards a positive click from an input dialog to the listener held by that dialog's fragment,
 * chosen by mode. Mode 0 reads the rename-setlist listener and passes the raw field text. Any
 * other mode reads the value-input handler and passes trimmed text. Both send the id and code 1.
 */
package dialog;

import androidx.databinding.ViewDataBinding;

import android.content.DialogInterface;

import app.infra.BaseActivity;
import app.setlists.SetlistDialogListener;
import app.ui.binding.EditTextBinding;
import app.player.DialogResultHandler;
import app.ui.binding.ValueInputBinding;
import app.valueinput.ValueInputDialogFragment;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final BaseActivity fragment;
  public final String id;
  public final ViewDataBinding binding;

  public InputDialogClickListener(BaseActivity fragment, String id, ViewDataBinding binding, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.id = id;
    this.binding = binding;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        // The listener is read at click time, so a detached fragment sends nothing; fragment must
        // match the mode or the cast throws.
        final SetlistDialogListener listener = ((RenameSetlistDialogFragment)fragment).listener;
        if (listener != null) {
          listener.onActionConfirmed(id, ((EditTextBinding)binding).inputField.getText().toString(), 1);
        }
        return;
      default:
        final DialogResultHandler handler = ((ValueInputDialogFragment)fragment).resultHandler;
        if (handler != null) {
          final String text = ((ValueInputBinding)binding).valueEdit.getText().toString().trim();
          handler.onTaskUpdate(id, text, 1);
        }
    }
  }
}
