/*
 * Opens the settings screen under Robolectric and checks that its rows reach the code that uses
 * them. The rows are the audio engine, keep screen on, the links, usage tracking, backup export
 * and restore, and the developer tools. Listeners are called directly on preferences taken from
 * the fragment in R.id.container, so the checks cover the listeners' effects rather than touch
 * handling. State is read back from the sources that other code uses: the app component's
 * singletons, shared preferences, started intents, toasts and a fresh SetlistRealm. The test also
 * subscribes itself to the app's event bus to record the events a row posts.
 */
package net.ralvivik.riffstudio.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import android.preference.Preference;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import analytics.CallbackAdapter;

import app.di.provider.ServicesModule;
import app.events.EngineChangeEvent;
import app.infra.EventBusWrapper;
import app.setlist2.BasicSetlist;
import app.setlist2.SetlistRealm;
import app.settings2.SettingsFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.SettingsChangedEvent;

import logcat.LogcatTree;

import dialog.ConfirmDialogFragment;

import io.realm.Realm;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.about.AboutActivity;
import net.ralvivik.riffstudio.infra.LastCrashActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import playback.AudioSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /**
   * Runs before each test so that SetlistRealm sets itself up again rather than keeping a
   * configuration from a test that ran earlier in the same process.
   */
  @Before
  public void ownStore() {
    // Setlists go to this test's Realm file, not to one an earlier test configured.
    SetlistRealm.initialized = false;
  }

  /**
   * Holds engine and settings events in the order they arrive;
   * engineAndKeepScreenOnReachTheirUsers reads index 0 and index 1 from it.
   */
  public final List<Object> events = new ArrayList<>();

  @Subscribe
  public void onEvent(final EngineChangeEvent event) {
    events.add(event);
  }

  @Subscribe
  public void onEvent(final SettingsChangedEvent event) {
    events.add(event);
  }

  /**
   * Setup runs create, start and resume; the fragment is taken from the platform fragment manager
   * because these preferences come from android.preference.
   */
  private static SettingsFragment open() {
    final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.container);
  }

  /**
   * Calls the row's click listener directly; a row without one would throw a NullPointerException
   * here.
   */
  private static void click(final SettingsFragment fragment, final int key) {
    final Preference preference = fragment.findPreferenceOrThrow(key);
    preference.getOnPreferenceClickListener().onPreferenceClick(preference);
  }

  /** The engine row switches the live engine, tells the player, and the next start reads it. */
  @Test
  public void engineAndKeepScreenOnReachTheirUsers() {
    final ServicesModule component = RiffStudioApplication.getComponent();
    ((EventBusWrapper) component.eventBusProvider.get()).register(this);
    final SettingsFragment fragment = open();
    final Preference engine = fragment.findPreferenceOrThrow(R.string.pref_audio_processing_engine);
    // Before the click the engine summary reads SoundTouch, so the click must move the setting to
    // 1 and the summary to FFmpeg.
    assertEquals("SoundTouch", engine.getSummary());

    click(fragment, R.string.pref_audio_processing_engine);
    assertEquals(1, ((AudioSettings) component.audioSettings.get()).engine);
    assertEquals(1, ((EngineChangeEvent) events.get(0)).config);
    // A fresh AudioSettings reads the stored value, so this check shows the change would also hold
    // at the next start.
    assertEquals(1, new AudioSettings(RiffStudioApplication.instance, null).engine);
    assertEquals("FFmpeg", engine.getSummary());

    final Preference keepScreenOn = fragment.findPreferenceOrThrow(R.string.pref_keep_screen_on);
    keepScreenOn.getOnPreferenceChangeListener().onPreferenceChange(keepScreenOn, false);
    assertTrue(events.get(1) instanceof SettingsChangedEvent);
    // The default of true in getBoolean means that reading false proves the row stored its new
    // value.
    assertFalse(component.createCacheStore().sharedPreferences.getBoolean("KEEP_SCREEN_ON", true));
  }

  /**
   * Builds the web view screen for the intent and returns its title, a colon and the HTML handed
   * to loadDataWithBaseURL, for example "Privacy policy: <!DOCTYPE html>…".
   */
  private static String shownPage(final Intent intent) {
    final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    return activity.getTitle() + ": " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
  }

  /** The about, privacy and feedback rows open their screens, which show the version and the pages. */
  @Test
  public void linksOpenTheirScreens() {
    final SettingsFragment fragment = open();
    final ShadowApplication app = shadowOf(RiffStudioApplication.instance);
    click(fragment, R.string.pref_show_the_source);
    // Robolectric only records started activities, so the About screen is built from the recorded
    // intent to read its version label.
    final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, app.getNextStartedActivity()).setup().get();
    assertEquals("Version 1.7.0", ((TextView) about.findViewById(R.id.aboutLabel)).getText().toString());
    click(fragment, R.string.pref_privacy_policy);
    final Intent privacy = app.getNextStartedActivity();
    // The privacy row asks for page 0; the same intent with page 1 must show the terms instead.
    assertEquals(0, privacy.getIntExtra("page", -1));
    final String page = shownPage(privacy);
    assertTrue(page, page.startsWith("Privacy policy: <!DOCTYPE html>\n<html>\n<head>"));
    assertTrue(page, page.contains("<h1>Privacy policy of " + about.getString(R.string.app_name) + "</h1>"));
    assertTrue(shownPage(privacy.putExtra("page", 1)).startsWith("Terms and conditions: "));
    click(fragment, R.string.pref_send_feedback);
    // The started intent wraps the mail intent in EXTRA_INTENT, so the action and data are read
    // from the inner one.
    final Intent feedback = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
    assertEquals("mailto:", feedback.getDataString());
  }

  /** Unticking usage statistics stores the choice and stops event and crash collection at once. */
  @Test
  public void trackingOptOutTakesEffect() {
    final SettingsFragment fragment = open();
    final CheckBoxPreference tracking = (CheckBoxPreference) fragment.findPreferenceOrThrow(R.string.pref_analytics_tracking);
    assertTrue(tracking.isChecked());
    tracking.getOnPreferenceChangeListener().onPreferenceChange(tracking, false);
    // Reading false against a default of true shows the opt-out was stored, and the next two
    // checks show event logging and crash collection stopped in the same call.
    assertFalse(RiffStudioApplication.getComponent().createCacheStore().sharedPreferences.getBoolean("OTHER_TRACKING_ALLOWED", true));
    assertFalse(fragment.analytics.shouldLogEvent("cie_setlist_optionSettings"));
    assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
  }

  /**
   * Opens a separate SetlistRealm for each query and closes it afterwards.
   */
  private static boolean hasSetlist(final String uuid) {
    final SetlistRealm setlists = new SetlistRealm();
    setlists.open();
    final boolean found = setlists.realm.where(BasicSetlist.class).equalTo("uuid", uuid).findFirst() != null;
    setlists.close();
    return found;
  }

  /**
   * Idles the main looper before closing so the asynchronous transaction has completed by the time
   * the Realm closes.
   */
  private static void write(final Realm.Transaction transaction) {
    final SetlistRealm setlists = new SetlistRealm();
    setlists.open();
    setlists.realm.executeTransactionAsync(transaction, null, null);
    shadowOf(Looper.getMainLooper()).idle();
    setlists.close();
  }

  /** A backup is written from its row, then picked, confirmed and restored at the next start. */
  @Test
  public void backupWrittenAndRestoredIntoAFreshStore() throws Exception {
    write(realm -> SetlistRealm.createSetlistInfo(realm, "gig", "Gig"));
    final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    final SettingsFragment fragment = (SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.container);
    // Export writes to the app's external Downloads folder, which must then hold exactly one
    // .riffBkp file.
    click(fragment, R.string.pref_audio_export_backup);
    shadowOf(Looper.getMainLooper()).idle();
    final File[] backups = RiffStudioApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
    assertEquals(1, backups.length);
    assertTrue(backups[0].getName().endsWith(".riffBkp"));
    assertEquals("Backup written to " + backups[0], ShadowToast.getTextOfLatestToast());

    // The setlist is deleted so that finding it later can only come from the restore.
    write(realm -> realm.where(BasicSetlist.class).equalTo("uuid", "gig").findFirst().deleteFromRealm());
    assertFalse(hasSetlist("gig"));
    final Uri picked = Uri.fromFile(backups[0]);
    // Stands in for the file picker's answer, delivered with the fragment's own request code and
    // the backup's URI.
    fragment.onActivityResult(38383, Activity.RESULT_OK, new Intent().setData(picked));
    // Pausing and resuming, then idling, happens before the confirm dialog is looked up by its
    // tag.
    controller.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    final ConfirmDialogFragment dialog = (ConfirmDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("RESTORE_BACKUP_DIALOG_ID");
    assertEquals("Restoring replaces all setlists and songs on this device.", dialog.requireArguments().getString("ARG_MESSAGE"));
    // the buttons say what they do: "Restore" restores, "Cancel" only closes
    final AlertDialog shown = (AlertDialog) dialog.getDialog();
    assertEquals("Cancel", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    final Button restore = shown.getButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Restore", restore.getText().toString());
    // Restore copies the file in, then ends the process (System.exit), so the copy is made here;
    // pressed while the picked file is away, it stops at the copy and says so.
    assertSame(picked, ((CallbackAdapter) dialog.resultListener).first);
    final File aside = new File(backups[0] + ".aside");
    // Moving the file aside makes the Restore button reach its copy step with nothing to copy, so
    // it must report the missing backup.
    assertTrue(backups[0].renameTo(aside));
    restore.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("No backup found to restore", ShadowToast.getTextOfLatestToast());
    assertTrue(aside.renameTo(backups[0]));
    // Does the copy that Restore would do, and onCreate then plays the next start that picks the
    // copied backup up.
    RiffStudioApplication.getComponent().createBackupRestoreHelper().copyToInternalDir(picked);
    RiffStudioApplication.instance.onCreate();
    assertTrue(hasSetlist("gig"));
  }

  /** The developer rows appear, switch logcat logging at once, crash, and open the last crash. */
  @Test
  public void developerTools() {
    final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    // The developer rows are looked up only after this click and an idle main looper.
    click((SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.container), R.string.pref_dev_tools);
    shadowOf(Looper.getMainLooper()).idle();
    // Fetched again after the click, so the rows below are read from whatever fragment the
    // container holds by then.
    final SettingsFragment fragment = (SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.container);
    final CheckBoxPreference logcat = (CheckBoxPreference) fragment.findPreference("logcat_logging_on_release");
    logcat.getOnPreferenceChangeListener().onPreferenceChange(logcat, true);
    // Logging switches on through the shared log tree at once, not at the next start.
    assertTrue(((LogcatTree) RiffStudioApplication.getComponent().logTree.get()).logcatLoggingOn);
    final Preference forceCrash = fragment.findPreference("force_crash");
    // The crash row throws during the click listener call itself, so assertThrows catches it on
    // the test thread.
    assertThrows(RuntimeException.class, () -> forceCrash.getOnPreferenceClickListener().onPreferenceClick(forceCrash));
    final Preference seeLastCrash = fragment.findPreference("see_last_crash");
    seeLastCrash.getOnPreferenceClickListener().onPreferenceClick(seeLastCrash);
    assertEquals(LastCrashActivity.class.getName(), shadowOf(RiffStudioApplication.instance).getNextStartedActivity().getComponent().getClassName());
  }
}
