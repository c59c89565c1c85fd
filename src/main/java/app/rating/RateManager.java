/*
 * Decides when a rating prompt is due and opens it. The constructor installs CrashReporter and
 * wires the shared RateContext, eligibility reads start and song counts from RatePrefs, and
 * showRatingDialog opens the star dialog whose listeners carry the flow on. A caller's listener is
 * held weakly until RateResultCallback reports the outcome and clears it, which is what
 * isRatingFlowAvailable checks.
 */
package app.rating;

import common.ModeAction;

import logging.Logger;

import analytics.RatingCallback;

import androidx.databinding.DataBindingUtil;

import handlers.TaggedRunnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import app.ui.binding.RatingDialogBinding;

public final class RateManager
{
     public final static int RESULT_NONE = 0;

     /**
      * Thirty minutes expressed in seconds, 1800; the other durations below are in milliseconds.
      */
     public final static long RATE_DELAY_SECONDS = TimeUnit.MINUTES.toSeconds(30 /* 30 min */);

     public final static long ASK_AGAIN_MILLIS = TimeUnit.DAYS.toMillis(90 /* 90 days */);

     public final static long SNOOZE_MILLIS = TimeUnit.DAYS.toMillis(15 /* 15 days */);

     public final static long COOLDOWN_MILLIS = TimeUnit.MINUTES.toMillis(3 /* 3 minutes */);

     /**
      * Weak, so an activity passed as the listener can be collected; null whenever no star dialog
      * awaits an answer.
      */
     public WeakReference resultListenerRef;
     public final RatePrefs prefs;
     public final RateContext context;

     public long lastShownMillis;

    public RateManager(RatePrefs prefs, RateContext context)
    {
        this.prefs = prefs;
        this.context = context;
        lastShownMillis = -1;

        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide handler but keeps the old one, so crashes are recorded first
        // and then handled as before; building a second manager would chain another reporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this, previousHandler));
        // Answers from the store and feedback dialogs go through this callback, which records them
        // in prefs and forwards them to the listener stored by showRatingDialog.
        context.resultListener = new RateResultCallback(this, 0, prefs);
        context.dialogFactory = new ModeAction(19);
    }

    public void showRatingDialog(Activity activity, RateResultListener listener, boolean isStart)
    {
        // Set before anything else, so isRatingFlowAvailable reports false from here until a
        // result arrives.
        resultListenerRef = new WeakReference<>(listener);
        RateContext ctx = this.context;

        ctx.analytics.trackScreen(activity, "rateTheAppStar");

        Context context = activity;

        LayoutInflater inflater = LayoutInflater.from(context);
        RatingDialogBinding binding = DataBindingUtil.inflate(inflater, 2131558484, null, false);

        AlertDialog dialog = new AlertDialog.Builder(context)
            .setView(binding.getRoot())
            .setCancelable(false)
            .create();
            
        binding.ratingBar.setOnRatingBarChangeListener(new RatingCallback(ctx, activity, dialog, 8));
        binding.button.setOnClickListener(new TaggedRunnable(ctx, 2, dialog));

        if(!isStart)
            binding.textView.setText(context.getString(2131951994));

        dialog.show();
    }

    /**
     * The flow is started by the collapsed player sheet, by the settings' "rate" entry and by the
     * developer setting; it begins with the star dialog.
     */
    public void showRatingFlow(Activity activity, RateResultListener listener, boolean isStart)
    {
        showRatingDialog(activity, listener, isStart);
    }

    /**
     * The app has been used enough to ask for a rating: started at least 3 times, with a song added.
     */
    public boolean isRatingFlowEnabled()
    {
        return enoughAppStartedCount() && enoughSongsAdded();
    }

    /**
     * No star dialog is waiting for an answer: the reference is cleared when the flow completes.
     */
    public boolean isRatingFlowAvailable()
    {
        return resultListenerRef == null;
    }

    public boolean enoughAppStartedCount()
    {
        int count = prefs.prefs.getInt("APP_START_COUNT", 0);
        Logger.debug("enoughAppStartedCount - app start count = %d (required %d)", count, 3L);
        return count >= 3L;
    }

    public boolean enoughSongsAdded()
    {
        int count = prefs.prefs.getInt("ADDED_SONGS_COUNT", 0);
        Logger.debug("enoughSongsAdded - added songs count = %d (required %d)", count, 1L);
        return count >= 1L;
    }
}
