/*
 * Turns touches on the star bar into a rating and acts when a gesture ends on a different rating
 * than it started with. It logs the chosen stars and opens the store-request dialog for five stars
 * or the feedback dialog otherwise, wiring both to the shared RateContext. It then dismisses the
 * star dialog. The RatingCallback attached in RateManager supplies that context, the activity and
 * the dialog.
 */
package app.rating;

import androidx.databinding.DataBindingUtil;

import analytics.RatingCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger;

import analytics.Analytics;

import net.ralvivik.riffstudio.rate.RiffRatingBar;
import rating.RatingChangeListener;

import app.ui.binding.RatingBarBinding;

public final class RatingBarTouchListener implements View.OnTouchListener
{
    public final RiffRatingBar ratingBar;
    /**
     * Rating shown when the finger went down.
     */
    public int pressedRating;

    public RatingBarTouchListener(RiffRatingBar ratingBar)
    {
        this.ratingBar = ratingBar;
        pressedRating = -1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        final int action = event.getAction();
        
        RiffRatingBar rBar = ratingBar;
        
        // Taken before the move handling below changes the rating, so a plain tap on the current
        // star counts as no change.
        if(action == MotionEvent.ACTION_DOWN)
            pressedRating = rBar.currentRating;
        
        // Touch-drag controls
        if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
        {
            float x = event.getX();
            // Clamps to the range 0 to width minus 1, so the formula below gives 1 to 5 even when
            // the finger slides off either edge.
            if(x < 0.0f)
                x = 0.0f;
            else if(x >= rBar.binding.container.getMeasuredWidth())
                x = rBar.binding.container.getMeasuredWidth() - 1;

            // With a width of 500, x 0 gives 1, x 250 gives 3 (2.5 truncated, plus 1) and x 499
            // gives 5.
            rBar.setRating((int)(x * 5 / rBar.binding.container.getMeasuredWidth()) + 1);
        }
        else if(action == MotionEvent.ACTION_UP && pressedRating != rBar.currentRating)
        {
            int rating = rBar.currentRating;
            RatingChangeListener listener = rBar.listener;
            if(listener != null)
            {
                // The bar's listener is assumed to be the RatingCallback set in RateManager,
                // holding RateContext, activity and star dialog as first, second and third.
                RatingCallback callback = (RatingCallback) listener;
                double value = rating;
                RateContext ctx = (RateContext) callback.first;
                Analytics analytics = ctx.analytics;
                // The star count is logged as a double "value" parameter.
                if(analytics.shouldLogEvent("cie_rateTheAppStar_star"))
                {
                    Logger.debug("Logging event (name=%s, value=%f)", "cie_rateTheAppStar_star", value);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", value);
                    analytics.firebaseAnalytics.logEvent("cie_rateTheAppStar_star", bundle);
                }

                Activity activity = (Activity) callback.second;
                if(rating == 5)
                {
                    analytics.trackScreen(activity, "rateTheAppStoreRequest");
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    RatingBarBinding binding = DataBindingUtil.inflate(inflater, 2131558483, null, false);
                    binding.ratingBar.setRating(5);
                    // A read-only five-star bar shows the choice above the store request.
                    binding.ratingBar.setInteractive(false);
                    new AlertDialog.Builder(activity).setView(binding.getRoot())
                            .setPositiveButton(2131951992, new RatePositiveListener(ctx, activity, 0))
                            .setNegativeButton(2131951991, new RateNegativeListener(ctx, 0))
                            .setCancelable(false).create().show();
                }
                else
                {
                    analytics.trackScreen(activity, "rateTheAppFeedbackRequest");
                    new AlertDialog.Builder(activity).setMessage(2131951987)
                            .setPositiveButton(2131951989, new RatePositiveListener(ctx, activity, 1))
                            .setNegativeButton(2131951988, new RateNegativeListener(ctx, 1))
                            .setCancelable(false).create().show();
                }
                ((AlertDialog) callback.third).dismiss();
            }
        }
        
        // Consuming every event, including the down, keeps the move and up events of the gesture
        // coming to this listener.
        return true;
    }
}
