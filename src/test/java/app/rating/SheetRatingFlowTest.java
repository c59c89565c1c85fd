/*
 * Checks that collapsing the player sheet starts the rating flow once the stored counts and the
 * cooldown make it due, and that it stays silent after the answer. The test writes the counts
 * straight into preferences, moves the launch time back, then calls the sheet callback twice, with
 * an answer in between.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;

import net.ralvivik.riffstudio.MainScreenRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SheetRatingFlowTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  /** The collapsed player sheet asks once the rating is due (here by exports); after the answer it asks no more. */
  @Test
  public void collapsedSheetAsksWhenDueAndNotAgainAfterTheAnswer() {
    final RiffStudioActivity activity = mainScreen.start(null);
    // commit() writes at once, so the counts are in place before the sheet callback reads them.
    activity.riffRepository.prefs.prefs.edit().putInt("APP_START_COUNT", 3).putInt("ADDED_SONGS_COUNT", 1)
        .putInt("EXPORTS_COMPLETED", 5).commit();
    // Moving the static launch time back by the cooldown makes the cooldown look elapsed without
    // any waiting.
    RiffStudioActivity.launchTimeMillis -= RateManager.COOLDOWN_MILLIS;

    // The behavior callback is called directly with the collapsed state instead of dragging the
    // sheet.
    activity.bottomSheetCallback.onStateChanged(activity.getWindow().getDecorView(), BottomSheetBehavior.STATE_COLLAPSED);
    shadowOf(Looper.getMainLooper()).idle();
    final AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull(stars.findViewById(R.id.ratingBar));
    // Reuses the other test's tap at 0.95 of the width, the high rating that leads to the store
    // request.
    RateManagerTest.touchStars(stars, 0.95f);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("market://details?id=net.ralvivik.riffstudio", shadowOf(activity).getNextStartedActivity().getDataString());

    // Counting every dialog shown so far lets the second collapse prove that no new dialog
    // appeared.
    final int shown = ShadowDialog.getShownDialogs().size();
    activity.bottomSheetCallback.onStateChanged(activity.getWindow().getDecorView(), BottomSheetBehavior.STATE_COLLAPSED);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
  }
}
