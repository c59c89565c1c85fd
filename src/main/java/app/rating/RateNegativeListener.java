/*
 * Handles the "no" button of the two follow-up dialogs. Mode 0 is the store request and reports
 * result 1, and any other mode is the feedback request and reports 3. Each logs its own analytics
 * event first.
 */
package app.rating;

import android.content.DialogInterface;

public final class RateNegativeListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final RateContext context;

    public RateNegativeListener(RateContext context, int mode)
    {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        final RateContext ctx = context;
        switch (mode)
        {
            case 0:
            {
                ctx.analytics.logEvent("cie_rateTheAppStoreRequest_negative");

                RateResultListener listener = ctx.resultListener;
                // The callback in RateContext is set by RateManager's constructor; the check only
                // matters if it was never wired.
                if (listener != null)
                    listener.onRatingFlowCompleted(1);
                return;
            }
            default:
            {
                ctx.analytics.logEvent("cie_rateTheAppFeedbackRequest_negative");

                RateResultListener listener = ctx.resultListener;
                if (listener != null)
                    listener.onRatingFlowCompleted(3);
                return;
            }
        }
    }
}
