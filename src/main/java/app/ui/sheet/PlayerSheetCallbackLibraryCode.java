/*
 * Builds and shows a snackbar that carries a tutorial hint, with an action button only when action
 * text is given. It inflates one of two content layouts depending on two theme attributes, sets
 * the message, background colour and optional action, then works out the display duration.
 * Registration happens in the SnackbarQueue singleton, under its lock, because currentRecord and
 * nextRecord are shared with every other snackbar. If this snackbar's token is already current, it
 * is rescheduled with the new duration. Otherwise it becomes the next record, and the current one
 * is either dismissed or replaced at once.
 */
package app.ui.sheet;

import messaging.SnackbarQueue;

import listeners.TaggedRunnable;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import snackbar.SnackbarRecord;
import snackbar.SnackbarToken;
import snackbar.TransientSnackbar;

import com.google.android.material.snackbar.SnackbarContentLayout;

import compat.ThemeColors;

import net.ralvivik.riffstudio.RiffStudioActivity;

/**
 * Material's Snackbar.make(view, text, LENGTH_INDEFINITE), setAction and show, as R8 inlined them
 * into the tutorial hint of PlayerSheetCallback.onStateChanged (renamed: TransientSnackbar is
 * Snackbar, SnackbarQueue its SnackbarManager), moved here unchanged. PlayerSheetCallback calls the
 * served Snackbar instead. Out of the build.
 */
final class PlayerSheetCallbackLibraryCode {

    static void showTutorialHint(Context context, ViewGroup viewGroup, CharSequence text, CharSequence text2, RiffStudioActivity riffStudioActivity) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Both attributes fall back to -1 when the theme leaves them unset. The array is recycled
        // as soon as the two ids are read, before any inflation.
        TypedArray typedArray = context.obtainStyledAttributes(TransientSnackbar.STYLE_ATTRS);
        int resourceId = typedArray.getResourceId(0, -1);
        int resourceId2 = typedArray.getResourceId(1, -1);
        typedArray.recycle();
        // Pick the alternative layout only when both theme attributes are set
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) layoutInflater.inflate(
                resourceId != -1 && resourceId2 != -1 ? 2131558531 : 2131558439, viewGroup, false);
        TransientSnackbar make = new TransientSnackbar(context, viewGroup, contentLayout, contentLayout);
        ((SnackbarContentLayout) make.view.getChildAt(0)).getMessageView().setText(text);
        int duration = -2;
        make.duration = -2;
        make.view.setBackgroundColor(ThemeColors.resolveColor(riffStudioActivity, 2131100487));
        // This runnable is built even when there is no action, but it is only used when it is
        // wrapped as the action button's click target.
        TaggedRunnable taggedRunnable = new TaggedRunnable(riffStudioActivity, 3, make);
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) make.view.getChildAt(0);
        Button actionView = snackbarContentLayout.getActionView();
        // Null or empty action text hides the button and drops any old listener, so hasAction
        // stays false.
        if (TextUtils.isEmpty(text2)) {
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
            make.hasAction = false;
        } else {
            make.hasAction = true;
            actionView.setVisibility(0);
            actionView.setText(text2);
            actionView.setOnClickListener(new TaggedRunnable(make, 1, taggedRunnable));
        }
        SnackbarQueue snackbarQueue = SnackbarQueue.getInstance();
        int currentDuration = make.duration;
        if (currentDuration != -2) {
            AccessibilityManager accessibilityManager = make.accessibilityManager;
            if (Build.VERSION.SDK_INT >= 29) {
                int i6 = 4;
                if (!make.hasAction) {
                    i6 = 0;
                }
                int i7 = 3 | i6;
                duration = accessibilityManager.getRecommendedTimeoutMillis(currentDuration, i7);
            } else if (!make.hasAction || !accessibilityManager.isTouchExplorationEnabled()) {
                duration = currentDuration;
            }
        }
        // The token identifies this snackbar when the queue compares it with its current and next
        // records.
        SnackbarToken snackbarToken = make.token;
        // Show right away if already current, otherwise queue as the next one
        synchronized (snackbarQueue.lock) {
            if (snackbarQueue.isCurrent(snackbarToken)) {
                SnackbarRecord snackbarRecord = (SnackbarRecord) snackbarQueue.currentRecord;
                snackbarRecord.duration = duration;
                ((Handler) snackbarQueue.handler).removeCallbacksAndMessages(snackbarRecord);
                snackbarQueue.scheduleRecord((SnackbarRecord) snackbarQueue.currentRecord);
            } else {
                SnackbarRecord nextRecord = (SnackbarRecord) snackbarQueue.nextRecord;
                // If the queued next record already holds this token, only its duration is
                // updated, so the same snackbar is never queued twice.
                if (nextRecord != null && snackbarToken != null && nextRecord.tokenRef.get() == snackbarToken) {
                    ((SnackbarRecord) snackbarQueue.nextRecord).duration = duration;
                } else {
                    snackbarQueue.nextRecord = new SnackbarRecord(duration, snackbarToken);
                }
                SnackbarRecord snackbarRecord2 = (SnackbarRecord) snackbarQueue.currentRecord;
                if (snackbarRecord2 != null) {
                    // When dismissRecord returns true the method returns, and nextRecord waits for
                    // the current snackbar to finish. Otherwise the current record is cleared and
                    // the next one is shown at once.
                    if (snackbarQueue.dismissRecord(snackbarRecord2, 4)) {
                        return;
                    }
                }
                snackbarQueue.currentRecord = null;
                snackbarQueue.showNext();
            }
        }
    }
}
