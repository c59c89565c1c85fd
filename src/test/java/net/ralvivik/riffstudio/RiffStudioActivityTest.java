/*
 * Drives the main screen through MainScreenRule, which gives each started screen a real
 * PlayerService binder and ends it after the test. The tests click toolbar menu items and read the
 * intents or the dialog they produce. They set remote-config defaults and start a new screen so
 * the tutorial item and its first-time hint appear. They also check that header tabs turn pages
 * and that a start-mode extra of 1 opens the player sheet expanded until back.
 */
package net.ralvivik.riffstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.config.RemoteConfig;
import app.showcase.ShowcasePage;
import app.whatsnew.WhatsNewDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;
import net.ralvivik.riffstudio.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RiffStudioActivityTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  /**
   * Every screen started here is recorded by the rule, which pauses, stops and destroys it after
   * the test.
   */
  private RiffStudioActivity start(final Intent intent) {
    return mainScreen.start(intent);
  }

  @Test
  public void menuItemsOpenWhatTheyName() {
    final RiffStudioActivity activity = start(null);
    final ShadowActivity shadow = shadowOf(activity);
    // getNextStartedActivity takes the oldest intent not yet read, so each check reads the intent
    // that the click just before it started.
    shadow.clickMenuItem(R.id.menu_action_settings);
    assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    shadow.clickMenuItem(R.id.menu_action_unlockProFeatures);
    final Intent showcase = shadow.getNextStartedActivity();
    assertEquals(FeatureShowcaseActivity.class.getName(), showcase.getComponent().getClassName());
    assertEquals(ShowcasePage.UNLIMITED_BOOKMARKS, showcase.getSerializableExtra("ARG_START_PAGE"));
    shadow.clickMenuItem(R.id.menu_action_whatsnew);
    // The dialog is shown through a fragment transaction that runs only when the main looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle();
    final WhatsNewDialog dialog = (WhatsNewDialog) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_ID_WHATS_NEW");
    assertTrue(dialog.getDialog().isShowing());
  }

  @Test
  public void tutorialItemAndFirstTimeHintShowWhenRemoteConfigEnablesThemAndOpenTheVideo() throws Exception {
    final RiffStudioActivity activity = start(null);
    final Menu menu = activity.binding.toolbar.getMenu();
    // With no remote defaults set, the tutorial item stays hidden.
    assertFalse(menu.findItem(R.id.menu_action_tutorial).isVisible());

    final Map<String, Object> remote = new HashMap<>();
    remote.put("tutorial_enabled", true);
    remote.put("tutorial_hint_enabled", true);
    remote.put("tutorial_video_youtube_id", "v1d30");
    // setDefaultsAsync completes off the main thread, so the loop alternates idling the main
    // looper with short sleeps until the task is done.
    final Task<Void> set = ((RemoteConfig) RiffStudioApplication.getComponent().remoteConfig.get()).config.setDefaultsAsync(remote);
    while (!set.isComplete()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // A screen started after the defaults are set builds its menu with them; the first screen is
    // not checked again.
    final RiffStudioActivity again = start(null);
    assertTrue(again.binding.toolbar.getMenu().findItem(R.id.menu_action_tutorial).isVisible());
    shadowOf(again).clickMenuItem(R.id.menu_action_tutorial);
    final Intent video = shadowOf(again).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, video.getAction());
    assertEquals("vnd.youtube:v1d30", video.getDataString());
    // Opening the video also records it as watched, and the hint below needs that flag to be
    // false.
    assertTrue(again.preferences.sharedPreferences.getBoolean("OTHER_TUTORIAL_WATCHED", false));

    // first start with no video watched: collapsing the player sheet after it was expanded offers it
    final RiffStudioActivity fresh = start(null);
    // commit writes synchronously, so the flag is false before the sheet callbacks run.
    fresh.preferences.sharedPreferences.edit().putBoolean("OTHER_TUTORIAL_WATCHED", false).commit();
    final View decor = fresh.getWindow().getDecorView();
    // The callback is called directly with the decor view, first expanded and then collapsed, as
    // the sheet would report it; collapsing after an expand is what offers the hint.
    fresh.bottomSheetCallback.onStateChanged(decor, BottomSheetBehavior.STATE_EXPANDED);
    fresh.bottomSheetCallback.onStateChanged(decor, BottomSheetBehavior.STATE_COLLAPSED);
    // Idling lets the snackbar appear, so its text and action views can be found through the
    // material library's ids.
    shadowOf(Looper.getMainLooper()).idle();
    final TextView hint = fresh.findViewById(com.google.android.material.R.id.snackbar_text);
    assertEquals(fresh.getString(R.string.tutorial_hint_text), hint.getText().toString());
    fresh.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    assertEquals("vnd.youtube:v1d30", shadowOf(fresh).getNextStartedActivity().getDataString());
  }

  @Test
  public void headerTabsTurnPagesAndStartModeOneExpandsThePlayerUntilBack() {
    final RiffStudioActivity activity = start(null);
    activity.binding.breadcrumbHeader.leftTab.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, activity.viewPager.getCurrentItem());
    // The default of 1 passed to getInt means a 0 proves the tab stored page 0.
    assertEquals(0, activity.preferences.sharedPreferences.getInt("MAIN_VISIBLE_PAGE", 1));
    // Page 0 shows the new item and hides the new-setlist item.
    assertTrue(activity.binding.toolbar.getMenu().findItem(R.id.menu_action_new).isVisible());
    assertFalse(activity.binding.toolbar.getMenu().findItem(R.id.menu_action_newSetlist).isVisible());

    // the media notification's intent: the player sheet opens expanded; back collapses it
    final Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), RiffStudioActivity.class)
        .putExtra("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 1);
    // the expanded player redraws its waveform on every frame, so frames stop here: the new
    // window is not laid out and the sheet takes its states at once
    ShadowChoreographer.setPaused(true);
    final RiffStudioActivity expanded = start(fromNotification);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, expanded.getPlayerBottomSheetState());
    // Back is handled by collapsing the expanded sheet.
    expanded.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(BottomSheetBehavior.STATE_COLLAPSED, expanded.getPlayerBottomSheetState());
  }
}
