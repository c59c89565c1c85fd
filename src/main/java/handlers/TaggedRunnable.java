package handlers;

import android.app.Dialog;
import android.view.View;

import app.rating.RateContext;
import app.rating.RateResultListener;

/**
 * Click listener of the rating flow; kind 2 is the star dialog's "not now" button: it reports
 * result 4 (snoozed) and closes the dialog.
 */
public final class TaggedRunnable implements View.OnClickListener {

  public final Object first;
  public final int kind;
  public final Object second;

  public TaggedRunnable(final Object first, final int kind, final Object second) {
    this.first = first;
    this.kind = kind;
    this.second = second;
  }

  @Override
  public void onClick(final View view) {
    switch (kind) {
      case 2: {
        final RateResultListener listener = ((RateContext) first).resultListener;
        if (listener != null) {
          listener.onRatingFlowCompleted(4);
        }
        ((Dialog) second).dismiss();
        return;
      }
      default:
        return;
    }
  }
}
