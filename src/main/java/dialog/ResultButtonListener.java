package dialog;

import android.content.DialogInterface;

import java.util.Objects;

public final class ResultButtonListener implements DialogInterface.OnClickListener {
  public final int mode;
  public final ConfirmDialogFragment fragment;

  public ResultButtonListener(ConfirmDialogFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Read at click time, so once onDetach has cleared it the click is dropped.
    DialogResultListener listener = fragment.resultListener;
    if (listener != null) {
      // Mode 0 reports the positive result, any other mode reports 0.
      listener.onResult(mode == 0 ? -1 : 0, Objects.requireNonNull(fragment.requireArguments().getString("ARG_ID", "expected key to be non-null")));
    }
  }
}
