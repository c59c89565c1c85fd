/*
 * Completion callback with two behaviours picked by mode, its two objects cast to match. Mode 0 is
 * built by RateManager with itself and its RatePrefs. It stores the time and result, forwards the
 * result once to the caller's weakly held listener and clears that reference. Any other mode
 * treats first as a DebugToolsHelper and second as an Activity.
 */
package app.rating;

import app.measurement.DebugToolsHelper;

import logging.Logger;

import analytics.Analytics;

import android.app.Activity;
import android.content.SharedPreferences;

import java.lang.ref.Reference;
import java.text.DateFormat;

public final class RateResultCallback implements RateResultListener
{
    public final int mode;
    public final Object first;
    public final Object second;

    public RateResultCallback(Object first, int mode, Object second)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onRatingFlowCompleted(int result)
    {
        Object second = this.second;
        Object first = this.first;
        switch (mode)
        {
            case 0:
            {
                RateManager rateManager = (RateManager) first;
                RatePrefs prefs = (RatePrefs) second;
                long date = System.currentTimeMillis();
                Logger.debug("recordRatingFlowCompleted - recording LAST_RATING_FLOW_COMPLETED_DATE: %s, LAST_RATING_FLOW_COMPLETED_RESULT: %d",
                        DateFormat.getInstance().format(date), result);
                SharedPreferences sharedPrefs = prefs.prefs;
                sharedPrefs.edit().putLong("LAST_RATING_FLOW_COMPLETED_DATE", date).apply();
                sharedPrefs.edit().putInt("LAST_RATING_FLOW_COMPLETED_RESULT", result).apply();

                Reference listenerRef = rateManager.resultListenerRef;
                if (listenerRef != null)
                {
                    RateResultListener listener = (RateResultListener) listenerRef.get();
                    if (listener != null)
                        listener.onRatingFlowCompleted(result);
                    // Cleared even when the listener was already collected, so a new flow can
                    // start; a later result is still recorded but not forwarded.
                    rateManager.resultListenerRef = null;
                }
                return;
            }
            default:
            {
                DebugToolsHelper helper = (DebugToolsHelper) first;
                // Results 0 and 2 are the two positive answers, which leave the app for the store
                // or mail; for 1 and 3 the settings screen is tracked again.
                if (result != 0 && result != 2)
                {
                    Activity activity = (Activity) second;
                    ((Analytics) helper.owner).trackScreen(activity, "settings");
                }
                return;
            }
        }
    }
}
