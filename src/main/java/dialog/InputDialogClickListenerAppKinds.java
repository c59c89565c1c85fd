package dialog;

import Z.l_2;

import android.content.DialogInterface;

import app.infra.BaseActivity;
import app.player.DialogResultHandler;
import app.setlists.SetlistDialogListener;
import app.ui.binding.EditTextBinding;
import app.ui.binding.ValueInputBinding;
import app.valueinput.ValueInputDialogFragment;

/**
 * The mode of InputDialogClickListener moved here unchanged while no file constructs it: the
 * player's value input dialog (ValueInputDialogFragment), missing from the commit.
 */
final class InputDialogClickListenerAppKinds {
  public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      default:
        final DialogResultHandler handler = ((ValueInputDialogFragment)fragment).resultHandler;
        if (handler != null) {
          // Leading and trailing whitespace is stripped before reporting.
          final String text = ((ValueInputBinding)binding).valueEdit.getText().toString().trim();
          handler.onTaskUpdate(id, text, 1);
        }
    }
  }
}
