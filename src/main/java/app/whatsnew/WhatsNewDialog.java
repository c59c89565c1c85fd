/*
 * Shows an AlertDialog whose body is the inflated dialog_whats_new layout under the menu's title;
 * the only button closes it.
 */
package app.whatsnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.infra.BaseActivity;
import app.ui.binding.PlainViewBinding2;

import net.ralvivik.riffstudio.R;

/**
 * The main menu's "What's new": the changes of this version (layout dialog_whats_new) and an OK
 * button.
 */
public final class WhatsNewDialog extends BaseActivity {

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // Inflated with no parent because the AlertDialog adds the root view itself.
    final PlainViewBinding2 binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_whats_new, null, false);
    // The OK button has no listener, so pressing it just dismisses the dialog.
    return new AlertDialog.Builder(requireContext())
        .setTitle(R.string.menu_whats_new)
        .setView(binding.getRoot())
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
