/*
 * Drives the rating dialogs under Robolectric. A shared helper taps the star bar at a fraction of
 * its width, and one test runs two whole flows on the app's rate manager: a high tap confirmed to
 * the store, then a low tap confirmed to a feedback mail. After each answer it checks the started
 * intent, the value the listener received, the value written to the manager's preferences, and
 * that the flow is unavailable while a dialog waits.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.rate.RiffRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {

  /** Stars touched at a fraction of the bar's width: the gesture that ends on a new rating. */
  static void touchStars(final AlertDialog dialog, final float fraction) {
    // The touches go to the bar's binding container view rather than to the RiffRatingBar itself.
    final View bar = ((RiffRatingBar) dialog.findViewById(R.id.ratingBar)).binding.container;
    // The x position scales with the laid-out width: on a 1000 px bar, 0.95 touches at 950 px near
    // the last star and 0.05 at 50 px on the first.
    final float x = bar.getWidth() * fraction;
    final long now = SystemClock.uptimeMillis();
    // DOWN and UP at the same point and time make a tap with no drag; y is 1 px so the touch stays
    // inside the bar.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1f, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0));
    // Idling runs what the touch posted to the main looper before the caller looks for the next
    // dialog.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Five stars lead to the store page, fewer to a feedback mail; each answer is kept. */
  @Test
  public void highRatingOpensTheStoreLowRatingAFeedbackMailAndTheAnswerIsKept() {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RateManager rateManager = (RateManager) RiffStudioApplication.getComponent().rateManager.get();
    final List<Integer> results = new ArrayList<>();
    // Held here: the manager keeps its caller's listener only weakly.
    final RateResultListener listener = results::add;

    // The third argument picks the prompt text; the later call with false is checked for
    // rate_request_again.
    rateManager.showRatingFlow(activity, listener, true);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse("a dialog is waiting for its answer", rateManager.isRatingFlowAvailable());
    final AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
    touchStars(stars, 0.95f);
    assertFalse(stars.isShowing());
    // The star dialog has closed, so the latest dialog is now the store request.
    final AlertDialog storeRequest = (AlertDialog) ShadowDialog.getLatestDialog();
    storeRequest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedActivity takes the intent off Robolectric's queue, so the later call finds the
    // mail intent and not this one.
    final Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=net.ralvivik.riffstudio", store.getDataString());
    assertEquals(List.of(0), results);
    // The -1 default would show here if no result had been written.
    assertEquals(0, rateManager.prefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1));
    assertTrue(rateManager.isRatingFlowAvailable());

    // As the settings ask again: the other text, then one star.
    rateManager.showRatingFlow(activity, listener, false);
    shadowOf(Looper.getMainLooper()).idle();
    final AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.rate_request_again), ((TextView) again.findViewById(R.id.rateText)).getText().toString());
    touchStars(again, 0.05f);
    final AlertDialog feedbackRequest = (AlertDialog) ShadowDialog.getLatestDialog();
    feedbackRequest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    final Intent mail = shadowOf(activity).getNextStartedActivity();
    // The mail is offered through a chooser, so the SENDTO action is checked on the intent held in
    // EXTRA_INTENT.
    assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
    assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    // Results pile up in call order: 0 from the first flow, then 2 from this one, and the stored
    // value now holds the latest.
    assertEquals(List.of(0, 2), results);
    assertEquals(2, rateManager.prefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1));
  }
}
