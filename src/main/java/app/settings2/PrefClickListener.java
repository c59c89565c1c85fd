/*
 * Advances the cycling settings on the settings screen, with kind choosing which one. Most
 * branches read the current value from the fragment's shared preferences, map it to the next value
 * in a fixed cycle, save it with apply() and rewrite the summary. They use the same defaults
 * SettingsFragment uses for the first summary, so the first click continues from what is shown.
 * The engine branch instead updates AudioSettings and posts an event. Every branch returns true.
 */
package app.settings2;

import util.ColorFilterUtils;

import android.preference.Preference;

import net.ralvivik.riffstudio.R;

import playback.AudioSettings;

import app.events.EngineChangeEvent;

public final class PrefClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Fragment that supplies the shared preferences, resources, analytics and audio settings the
     * branches read or write.
     */
    public final SettingsFragment nodeRendererConfig;
    /**
     * Chooses the setting: 0 seek interval, 1 speed step, 2 pitch range, 3 engine, 4 bookmark
     * interval, 5 auto seek, 6 file picking, 7 bitrate; any other value, such as the 8
     * SettingsFragment passes, means export quality.
     */
    public final int kind;
    /**
     * Preference whose summary is rewritten; SettingsFragment passes the same preference the
     * listener is attached to.
     */
    public final Preference nodeRenderers;

    public PrefClickListener(SettingsFragment preferenceClickListener, Preference obj, int i) {
        this.kind = i;
        this.nodeRendererConfig = preferenceClickListener;
        this.nodeRenderers = obj;
    }

    // Each preference steps to its next value, stores it and refreshes its summary.
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Some branches keep these starting values as results: i2 = 2 when the seek interval is 1,
        // i3 = 0 when the engine is 1, and i = 3 when export quality is 5.
        int i = 3;
        int i2 = 2;
        int i3 = 0;
        Preference preference2 = (Preference) this.nodeRenderers;
        SettingsFragment settingsFragment = (SettingsFragment) this.nodeRendererConfig;
        switch (this.kind) {
            case 0:
                // Seek interval cycles 1, 2, 3, 5, 10 and back to 1; any other stored value, such
                // as 4, jumps to 1.
                int i4 = settingsFragment.prefs.sharedPreferences.getInt("PLAYBACK_SEEK_INTERVAL", 3);
                if (i4 == 2) {
                    i2 = 3;
                } else if (i4 == 3) {
                    i2 = 5;
                } else if (i4 == 5) {
                    i2 = 10;
                } else if (i4 != 1) {
                    i2 = 1;
                }
                settingsFragment.prefs.sharedPreferences.edit().putInt("PLAYBACK_SEEK_INTERVAL", i2).apply();
                preference2.setSummary(settingsFragment.getResources().getQuantityString(R.plurals.seek_interval_x_seconds, i2, Integer.valueOf(i2)));
                return true;
            case 1:
                // Speed step cycles 1, 2, 5, 10 and back to 1; unknown values also go to 1.
                int i5 = settingsFragment.prefs.sharedPreferences.getInt("PLAYBACK_SPEED_SELECTOR_STEP", 5);
                if (i5 == 1) {
                    i = 2;
                } else if (i5 == 2) {
                    i = 5;
                } else if (i5 == 5) {
                    i = 10;
                } else {
                    i = 1;
                }
                settingsFragment.prefs.sharedPreferences.edit().putInt("PLAYBACK_SPEED_SELECTOR_STEP", i).apply();
                preference2.setSummary(settingsFragment.getString(R.string.s_d, new Object[]{Integer.valueOf(i)}));
                return true;
            case 2:
                // Pitch range steps down 12, 6, 3, then back to 12 for 3 or any other value; the
                // format receives the value twice.
                int i6 = settingsFragment.prefs.sharedPreferences.getInt("PLAYBACK_PITCH_SELECTOR_RANGE", 12);
                if (i6 == 6) {
                    i2 = 3;
                } else if (i6 == 12) {
                    i2 = 6;
                } else {
                    i2 = 12;
                }
                settingsFragment.prefs.sharedPreferences.edit().putInt("PLAYBACK_PITCH_SELECTOR_RANGE", i2).apply();
                preference2.setSummary(settingsFragment.getResources().getString(R.string.pref_summary_playback_pitch_selector_range, new Object[]{Integer.valueOf(i2), Integer.valueOf(i2)}));
                return true;
            case 3:
                // Engine toggles: 1 becomes 0 and any other value becomes 1, so getEngineLabel
                // only gets a value it accepts. The analytics property is set first, then the
                // in-memory engine, the AudioSettings preference store and an EngineChangeEvent,
                // all with the same value.
                if (settingsFragment.audioSettings.engine != 1) {
                    i3 = 1;
                }
                settingsFragment.analytics.setProperty("engine", ColorFilterUtils.describe(i3));
                AudioSettings audioSettings = settingsFragment.audioSettings;
                audioSettings.engine = i3;
                audioSettings.prefs.edit().putInt("AUDIO_PROCESSING_ENGINE", i3).apply();
                audioSettings.bus.post(new EngineChangeEvent(i3));
                preference2.setSummary(settingsFragment.getEngineLabel(i3));
                return true;
            case 4:
                // Bookmark interval rises by 10 from 10 to 100, and 100 or any unlisted value
                // wraps to 10; 50 becomes 60.
                int i7 = settingsFragment.prefs.sharedPreferences.getInt("BOOKMARK_MOVE_INTERVAL", 50);
                if (i7 == 10) {
                    i3 = 20;
                } else if (i7 == 20) {
                    i3 = 30;
                } else if (i7 == 30) {
                    i3 = 40;
                } else if (i7 == 40) {
                    i3 = 50;
                } else if (i7 == 50) {
                    i3 = 60;
                } else if (i7 == 60) {
                    i3 = 70;
                } else if (i7 == 70) {
                    i3 = 80;
                } else if (i7 == 80) {
                    i3 = 90;
                } else if (i7 == 90) {
                    i3 = 100;
                } else {
                    i3 = 10;
                }
                settingsFragment.prefs.sharedPreferences.edit().putInt("BOOKMARK_MOVE_INTERVAL", i3).apply();
                preference2.setSummary(settingsFragment.getString(R.string.setting_bookmark_move_interval_format, new Object[]{Integer.valueOf(i3)}));
                return true;
            case 5:
                // With nothing stored, the default true makes the first click write false.
                boolean z = !settingsFragment.prefs.sharedPreferences.getBoolean("AUTO_SEEK_WHEN_EDITING", true);
                settingsFragment.prefs.sharedPreferences.edit().putBoolean("AUTO_SEEK_WHEN_EDITING", z).apply();
                preference2.setSummary(settingsFragment.getString(R.string.setting_automatic_player_seek_format, new Object[]{settingsFragment.getString(z ? R.string.word_enabled : R.string.word_disabled)}));
                return true;
            case 6:
                boolean z2 = !settingsFragment.prefs.sharedPreferences.getBoolean("FILE_PICKING_USE_SEARCH", true);
                // The new mode goes to analytics before it is saved.
                settingsFragment.analytics.setProperty("filePicker", z2 ? "search" : "browse");
                settingsFragment.prefs.sharedPreferences.edit().putBoolean("FILE_PICKING_USE_SEARCH", z2).apply();
                preference2.setSummary(z2 ? R.string.use_file_search_summary : R.string.use_filepicker_summary);
                return true;
            case 7:
                int i8 = settingsFragment.prefs.sharedPreferences.getInt("EXPORT_OUTPUT_BITRATE", 192);
                // Bitrate cycles 96, 128, 192, 256, 320 and back to 96; unlisted values also give
                // 96.
                int i9 = i8 != 96 ? i8 != 128 ? i8 != 192 ? i8 != 256 ? 96 : 320 : 256 : 192 : 128;
                settingsFragment.prefs.sharedPreferences.edit().putInt("EXPORT_OUTPUT_BITRATE", i9).apply();
                preference2.setSummary(settingsFragment.getString(R.string.export_options_audio_bitrate_summary_prefix_template, new Object[]{Integer.valueOf(i9)}));
                return true;
            default:
                // Export quality goes 5 to 3, 3 to 0, 7 to 5, and 0 or any other value to 7.
                // getExportQualityLabel shows these as medium, high, fast and highest.
                int i10 = settingsFragment.prefs.sharedPreferences.getInt("EXPORT_QUALITY", 5);
                if (i10 != 3) {
                    if (i10 != 5) {
                        i = i10 != 7 ? 7 : 5;
                    }
                } else {
                    i = 0;
                }
                settingsFragment.prefs.sharedPreferences.edit().putInt("EXPORT_QUALITY", i).apply();
                preference2.setSummary(settingsFragment.getExportQualityLabel(i));
                return true;
        }
    }
}
