package app.settings2;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.measurement.DebugToolsHelper;

import logcat.LogcatTree;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import preferences.PreferenceStore;

/**
 * The developer tools' checkboxes: kind 0 logs to logcat in release builds
 * (LOGCAT_LOGGING_ON_RELEASE_ENABLED, applied to the planted tree at once), 1 is the leak detector
 * switch (LEAK_CANARY_ENABLED, read at the next start).
 */
public final class DebugChangeListener implements Preference.OnPreferenceChangeListener {
  public final DebugToolsHelper helper;
  public final CheckBoxPreference preference;
  public final int kind;

  public DebugChangeListener(final DebugToolsHelper helper, final CheckBoxPreference preference, final int kind) {
    this.helper = helper;
    this.preference = preference;
    this.kind = kind;
  }

  @Override
  public final boolean onPreferenceChange(final Preference changed, final Object newValue) {
    final boolean enabled = (Boolean) newValue;
    final PreferenceStore prefs = (PreferenceStore) helper.prefs;
    if (kind == 0) {
      prefs.sharedPreferences.edit().putBoolean("LOGCAT_LOGGING_ON_RELEASE_ENABLED", enabled).apply();
      final Object tree = RiffStudioApplication.instance.component.logTree.get();
      if (tree instanceof LogcatTree) {
        ((LogcatTree) tree).logcatLoggingOn = enabled;
      }
    } else {
      prefs.sharedPreferences.edit().putBoolean("LEAK_CANARY_ENABLED", enabled).apply();
    }
    return true;
  }
}
