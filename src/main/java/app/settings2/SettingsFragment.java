/*
 * Builds the settings screen from an XML preference resource. onCreate takes services from the
 * application component, fills summaries from stored values and attaches listeners:
 * PrefClickListener kinds 0 to 8 for the cycling settings, and SettingsClickListener and
 * PreferenceChangeListener for the rest. Developer entries are appended only when a stored debug
 * flag is set. A backup file picked for restore arrives in onActivityResult, and onResume turns it
 * into a confirmation dialog. onResume also shows a toast if checkStoragePermission requested
 * access and it was granted. Listeners read the public fields, so onCreate has to run before any
 * of them fires.
 */
package app.settings2;

import app.dispatch.StringFormats;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import playback.AudioSettings;

import java.util.Objects;

import androidx.fragment.app.Fragment;

import util.BindingAdapters;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import storage.StoragePermissions;

import logging.Logger;

import analytics.CallbackAdapter;

import app.measurement.DebugToolsHelper;

import dialog.ConfirmDialogFragment;

import androidx.fragment.app.FragmentActivity;

import app.rating.RateManager;

import preferences.PreferenceStore;

import app.di.provider.ServicesModule;

import app.infra.AppInfoProvider;
import app.infra.EventBusWrapper;

import analytics.Analytics;

public final class SettingsFragment extends PreferenceFragment {
    /**
     * Holds the current engine; onCreate reads it for the summary, and PrefClickListener kind 3
     * changes it.
     */
    public AudioSettings audioSettings;
    public AppInfoProvider appInfo;
    public Analytics analytics;
    public EventBusWrapper exporter;
    /**
     * Its sharedPreferences back every key this fragment and PrefClickListener read or write.
     */
    public PreferenceStore prefs;
    /**
     * Set by onActivityResult and consumed by onResume, which clears it before showing the restore
     * dialog.
     */
    public Uri pickedUri;
    /**
     * Set when checkStoragePermission asks for access; onResume checks it once, then clears it.
     */
    public boolean permissionRequested;
    public RateManager navigator;

    public SettingsFragment() {}

    /**
     * The key is the string resource's text, not the id. A preference missing from the XML fails
     * here with IllegalStateException, and the message includes the resource id.
     */
    public final Preference findPreferenceOrThrow(int prefKey) {
        Preference preference = findPreference(getString(prefKey));
        if (preference == null) {
            throw new IllegalStateException(StringFormats.describe(prefKey, "Preference not found: "));
        }
        return preference;
    }

    /**
     * Returns true only when access is already granted. Otherwise it requests
     * WRITE_EXTERNAL_STORAGE with code 38384, marks permissionRequested and returns false, and the
     * outcome is checked on the next onResume instead of here. A detached fragment with no
     * activity gets false and no request.
     */
    public final boolean checkStoragePermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (StoragePermissions.hasStoragePermission(activity)) {
            return true;
        }
        this.permissionRequested = true;
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 38384);
        return false;
    }

    /**
     * Accepts only 0 (SoundTouch label) and 1 (FFmpeg label); any other engine value throws
     * IllegalArgumentException, which would abort onCreate while it builds the engine summary.
     */
    public final String getEngineLabel(int engine) {
        if (engine != 0) {
            if (engine != 1) {
                throw new IllegalArgumentException(StringFormats.describe(engine, "bad param: "));
            }
            return getString(R.string.audio_engine_ffmpeg);
        }
        return getString(R.string.audio_engine_soundtouch);
    }

    /**
     * Maps 3, 5 and 7 to high, medium and highest quality; any other value, including the 0
     * PrefClickListener produces, is labelled fast export.
     */
    public final String getExportQualityLabel(int quality) {
        if (quality == 3) {
            return getString(R.string.high_quality);
        }
        if (quality != 5) {
            return quality != 7 ? getString(R.string.fast_export) : getString(R.string.highest_quality);
        }
        return getString(R.string.medium_quality);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 38383 is kept. The Uri is stored rather than acted
        // on, and onResume shows the dialog after the result has been delivered.
        if (requestCode == 38383 && resultCode == Activity.RESULT_OK) {
            this.pickedUri = data.getData();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every service field is filled here, before any listener is created that reads them.
        ServicesModule activityModule = RiffStudioApplication.instance.component;
        this.prefs = activityModule.createCacheStore();
        this.appInfo = (AppInfoProvider) activityModule.androidAppInfo.get();
        this.audioSettings = (AudioSettings) activityModule.audioSettings.get();
        this.navigator = (RateManager) activityModule.providesSleepTimerPresenter.get();
        this.analytics = (Analytics) activityModule.viewController.get();
        this.exporter = (EventBusWrapper) activityModule.createLastAudioFile.get();
        // The XML has to be loaded before the lookups below, or each findPreferenceOrThrow call
        // would throw.
        addPreferencesFromResource(R.xml.preferences);
        Preference playback_seek = findPreferenceOrThrow(R.string.pref_playback_seek);
        // The default 3 matches PrefClickListener kind 0, so the shown summary and the first click
        // agree.
        int seekIntervalSeconds = this.prefs.sharedPreferences.getInt("PLAYBACK_SEEK_INTERVAL", 3);
        playback_seek.setSummary(getResources().getQuantityString(R.plurals.seek_interval_x_seconds, seekIntervalSeconds, Integer.valueOf(seekIntervalSeconds)));
        playback_seek.setOnPreferenceClickListener(new PrefClickListener(this, playback_seek, 0));
        Preference pref_playback_speed_selector_step = findPreferenceOrThrow(R.string.pref_playback_speed_selector_step);
        pref_playback_speed_selector_step.setSummary(getString(R.string.s_d, new Object[]{Integer.valueOf(this.prefs.sharedPreferences.getInt("PLAYBACK_SPEED_SELECTOR_STEP", 5))}));
        pref_playback_speed_selector_step.setOnPreferenceClickListener(new PrefClickListener(this, pref_playback_speed_selector_step, 1));
        Preference pref_playback_pitch_selector_range = findPreferenceOrThrow(R.string.pref_playback_pitch_selector_range);
        int playbackPitchSelectorRange = this.prefs.sharedPreferences.getInt("PLAYBACK_PITCH_SELECTOR_RANGE", 12);
        pref_playback_pitch_selector_range.setSummary(getResources().getString(R.string.pref_summary_playback_pitch_selector_range, new Object[]{Integer.valueOf(playbackPitchSelectorRange), Integer.valueOf(playbackPitchSelectorRange)}));
        pref_playback_pitch_selector_range.setOnPreferenceClickListener(new PrefClickListener(this, pref_playback_pitch_selector_range, 2));
        // Checked state comes from KEEP_SCREEN_ON, default true, and changes go to
        // PreferenceChangeListener kind 1.
        CheckBoxPreference pref_keep_screen_on = (CheckBoxPreference) findPreferenceOrThrow(R.string.pref_keep_screen_on);
        pref_keep_screen_on.setChecked(this.prefs.sharedPreferences.getBoolean("KEEP_SCREEN_ON", true));
        pref_keep_screen_on.setOnPreferenceChangeListener(new PreferenceChangeListener(this, pref_keep_screen_on, 1));
        Preference pref_audio_processing_engine = findPreferenceOrThrow(R.string.pref_audio_processing_engine);
        // getEngineLabel throws if the stored engine is neither 0 nor 1.
        pref_audio_processing_engine.setSummary(getEngineLabel(this.audioSettings.engine));
        pref_audio_processing_engine.setOnPreferenceClickListener(new PrefClickListener(this, pref_audio_processing_engine, 3));
        Preference pref_bookmark_move_interval = findPreferenceOrThrow(R.string.pref_bookmark_move_interval);
        pref_bookmark_move_interval.setSummary(getString(R.string.setting_bookmark_move_interval_format, new Object[]{Integer.valueOf(this.prefs.sharedPreferences.getInt("BOOKMARK_MOVE_INTERVAL", 50))}));
        pref_bookmark_move_interval.setOnPreferenceClickListener(new PrefClickListener(this, pref_bookmark_move_interval, 4));
        Preference pref_automatic_player_seek = findPreferenceOrThrow(R.string.pref_automatic_player_seek);
        pref_automatic_player_seek.setSummary(getString(R.string.setting_automatic_player_seek_format, new Object[]{getString(this.prefs.sharedPreferences.getBoolean("AUTO_SEEK_WHEN_EDITING", true) ? R.string.word_enabled : R.string.word_disabled)}));
        pref_automatic_player_seek.setOnPreferenceClickListener(new PrefClickListener(this, pref_automatic_player_seek, 5));
        Preference pref_use_filepicker = findPreferenceOrThrow(R.string.pref_file_picking_mode);
        pref_use_filepicker.setSummary(this.prefs.sharedPreferences.getBoolean("FILE_PICKING_USE_SEARCH", true) ? R.string.use_file_search_summary : R.string.use_filepicker_summary);
        pref_use_filepicker.setOnPreferenceClickListener(new PrefClickListener(this, pref_use_filepicker, 6));
        Preference pref_audio_export_bitrate = findPreferenceOrThrow(R.string.pref_audio_export_bitrate);
        pref_audio_export_bitrate.setSummary(getString(R.string.export_options_audio_bitrate_summary_prefix_template, new Object[]{Integer.valueOf(this.prefs.sharedPreferences.getInt("EXPORT_OUTPUT_BITRATE", 192))}));
        pref_audio_export_bitrate.setOnPreferenceClickListener(new PrefClickListener(this, pref_audio_export_bitrate, 7));
        Preference pref_audio_export_quality = findPreferenceOrThrow(R.string.pref_audio_export_quality);
        pref_audio_export_quality.setSummary(getExportQualityLabel(this.prefs.sharedPreferences.getInt("EXPORT_QUALITY", 5)));
        pref_audio_export_quality.setOnPreferenceClickListener(new PrefClickListener(this, pref_audio_export_quality, 8));
        // Export path, backup and restore use SettingsClickListener kinds 7, 8 and 9; the about
        // and help entries below use kinds 0 to 6.
        findPreferenceOrThrow(R.string.pref_audio_export_path).setOnPreferenceClickListener(new SettingsClickListener(this, 7));
        findPreferenceOrThrow(R.string.pref_audio_export_backup).setOnPreferenceClickListener(new SettingsClickListener(this, 8));
        findPreferenceOrThrow(R.string.pref_audio_export_restore_backup).setOnPreferenceClickListener(new SettingsClickListener(this, 9));
        Preference pref_app_version = findPreferenceOrThrow(R.string.pref_app_version);
        getResources();
        // Shows the installed package's version name.
        pref_app_version.setSummary(this.appInfo.packageInfo.versionName);
        findPreferenceOrThrow(R.string.pref_rate).setOnPreferenceClickListener(new SettingsClickListener(this, 0));
        findPreferenceOrThrow(R.string.pref_translate).setOnPreferenceClickListener(new SettingsClickListener(this, 1));
        findPreferenceOrThrow(R.string.pref_show_the_source).setOnPreferenceClickListener(new SettingsClickListener(this, 2));
        findPreferenceOrThrow(R.string.pref_privacy_policy).setOnPreferenceClickListener(new SettingsClickListener(this, 3));
        findPreferenceOrThrow(R.string.pref_send_feedback).setOnPreferenceClickListener(new SettingsClickListener(this, 4));
        // Tracking consent is read from OTHER_TRACKING_ALLOWED, default true, and changes go to
        // PreferenceChangeListener kind 0.
        CheckBoxPreference pref_analytics_tracking = (CheckBoxPreference) findPreferenceOrThrow(R.string.pref_analytics_tracking);
        pref_analytics_tracking.setChecked(this.prefs.sharedPreferences.getBoolean("OTHER_TRACKING_ALLOWED", true));
        pref_analytics_tracking.setOnPreferenceChangeListener(new PreferenceChangeListener(this, pref_analytics_tracking, 0));
        findPreferenceOrThrow(R.string.pref_help_tips_and_tricks).setOnPreferenceClickListener(new SettingsClickListener(this, 5));
        findPreferenceOrThrow(R.string.pref_dev_tools).setOnPreferenceClickListener(new SettingsClickListener(this, 6));
        // Developer entries are added only when DEBUG_DEV_TOOLS_RELEASE_ENABLED is true, default
        // false. They are found by literal key through plain findPreference, so preferences_dev
        // must contain each key or the listener call fails with a NullPointerException.
        if (this.prefs.sharedPreferences.getBoolean("DEBUG_DEV_TOOLS_RELEASE_ENABLED", false)) {
            // A single helper serves the dev click and change listeners below.
            DebugToolsHelper debugToolsHelper = new DebugToolsHelper(this, this.analytics, this.prefs, 25);
            addPreferencesFromResource(R.xml.preferences_dev);
            findPreference("rate_the_app_flow").setOnPreferenceClickListener(new DebugClickListener(debugToolsHelper, 1));
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("logcat_logging_on_release");
            checkBoxPreference.setChecked(this.prefs.sharedPreferences.getBoolean("LOGCAT_LOGGING_ON_RELEASE_ENABLED", false));
            checkBoxPreference.setOnPreferenceChangeListener(new DebugChangeListener(debugToolsHelper, checkBoxPreference, 0));
            findPreference("force_crash").setOnPreferenceClickListener(new CrashClickListener());
            findPreference("see_last_crash").setOnPreferenceClickListener(new DebugClickListener(debugToolsHelper, 0));
            CheckBoxPreference checkBoxPreference2 = (CheckBoxPreference) findPreference("enable_leak_canary");
            checkBoxPreference2.setChecked(this.prefs.sharedPreferences.getBoolean("LEAK_CANARY_ENABLED", false));
            checkBoxPreference2.setOnPreferenceChangeListener(new DebugChangeListener(debugToolsHelper, checkBoxPreference2, 1));
        }
        // A ConfirmDialogFragment still registered under the restore tag is dismissed, with state
        // loss allowed, only when its ARG_ID argument equals that tag. A missing ARG_ID yields the
        // default text, which fails the match and returns early.
        FragmentActivity hostActivity = (FragmentActivity) getActivity();
        if (hostActivity != null) {
            Fragment findFragmentByTag = hostActivity.getSupportFragmentManager().findFragmentByTag("RESTORE_BACKUP_DIALOG_ID");
            if (findFragmentByTag instanceof ConfirmDialogFragment) {
                ConfirmDialogFragment confirmDialogFragment = (ConfirmDialogFragment) findFragmentByTag;
                String requiredString = confirmDialogFragment.requireArguments().getString("ARG_ID", "expected key to be non-null");
                Objects.requireNonNull(requiredString);
                if (!"RESTORE_BACKUP_DIALOG_ID".equals(requiredString)) {
                    return;
                }
                confirmDialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onResume() {
        // Runs on every resume, so returning to this screen records it again.
        this.analytics.trackScreen(getActivity(), "settings");
        boolean z = true;
        super.onResume();
        // The toast appears only if access was granted; the flag is cleared either way, so it
        // shows once per request.
        if (this.permissionRequested) {
            if (StoragePermissions.hasStoragePermission(getActivity())) {
                Toast.makeText(getActivity(), R.string.success_version_permission_granted, 1).show();
            }
            this.permissionRequested = false;
        }
        Uri uri = this.pickedUri;
        if (uri != null) {
            // Cleared before use, so a later resume does not open the dialog again for the same
            // file.
            this.pickedUri = null;
            FragmentActivity hostActivity = (FragmentActivity) getActivity();
            if (hostActivity != null) {
                String string = hostActivity.getString(R.string.restore_be_warned_about_overwrite);
                // A name ending in ".riffBkp" keeps the plain overwrite warning. Any other name,
                // such as "songs.riffBkp (1)", keeps z true and appends a note that quotes it. If
                // no name can be read, a warning is logged and the restore continues with the
                // plain message.
                String displayName = BindingAdapters.queryDisplayName(hostActivity, uri);
                if (displayName != null) {
                    if (displayName.endsWith(".riffBkp")) {
                        z = false;
                    }
                    if (z) {
                        string = string + hostActivity.getString(R.string.selected_backup_file_may_be_cut_off, displayName);
                    }
                } else {
                    Logger.warn(ReportedException.withMessage("Couldn't figure out filename for restore; continuing... - pickedFile=%s", uri));
                }
                String str = string;
                // Uses the same tag that onCreate looks for when it dismisses a leftover dialog.
                // The result listener, a CallbackAdapter carrying the Uri and host activity, is
                // assigned right after show.
                ConfirmDialogFragment newInstance = ConfirmDialogFragment.newInstance("RESTORE_BACKUP_DIALOG_ID", hostActivity.getString(R.string.restore_file_selected), str, hostActivity.getString(R.string.restore_folder_without_backup_yet), hostActivity.getString(R.string.words_continue));
                newInstance.show(hostActivity.getSupportFragmentManager(), "RESTORE_BACKUP_DIALOG_ID");
                newInstance.resultListener = new CallbackAdapter(uri, 23, hostActivity);
            }
        }
    }

    /**
     * Ignores its argument and does no setup, like the no-argument constructor.
     */
    public SettingsFragment(int i) {}
}
