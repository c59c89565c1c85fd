/*
 * Shows a confirm dialog built from five strings. newInstance stores them in the arguments bundle,
 * and onCreateDialog reads them back to set the title, message and buttons. Each button gets a
 * ResultButtonListener that reports to resultListener, which onDetach clears.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import app.infra.BaseActivity;

public class ConfirmDialogFragment extends BaseActivity {
  public DialogResultListener resultListener;

  public static ConfirmDialogFragment newInstance(String id, String title, String message, String buttonPositive, String buttonNegative) {
    final Bundle args = new Bundle();
    // ARG_ID comes back as the tag in every result.
    args.putString("ARG_ID", id);
    args.putString("ARG_TITLE", title);
    args.putString("ARG_MESSAGE", message);
    args.putString("ARG_POSITIVE_BUTTON_TEXT", buttonPositive);
    args.putString("ARG_NEGATIVE_BUTTON_TEXT", buttonNegative);

    final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Dropping the listener here means ResultButtonListener ignores any click after onDetach.
    resultListener = null;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final BaseBundle args = requireArguments();

    final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
        .setTitle(args.getString("ARG_TITLE"))
        .setMessage(args.getString("ARG_MESSAGE"))
        .setPositiveButton(args.getString("ARG_POSITIVE_BUTTON_TEXT"), new ResultButtonListener(this, 0));

    final String buttonNegative = args.getString("ARG_NEGATIVE_BUTTON_TEXT");
    // A null or empty negative text leaves the dialog with only the positive button.
    if (!TextUtils.isEmpty(buttonNegative)) {
      builder.setNegativeButton(buttonNegative, new ResultButtonListener(this, 1));
    }

    return builder.create();
  }
}
