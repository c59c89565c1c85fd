package app.settings2;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import config.SettingsChangedEvent;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * The settings' checkboxes; kind 0 is usage tracking (OTHER_TRACKING_ALLOWED), 1 keep screen on
 * (KEEP_SCREEN_ON). The value is stored before the change is applied.
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  public final SettingsFragment fragment;
  public final CheckBoxPreference preference;
  public final int kind;

  public PreferenceChangeListener(final SettingsFragment fragment, final CheckBoxPreference preference, final int kind) {
    this.fragment = fragment;
    this.preference = preference;
    this.kind = kind;
  }

  @Override
  public final boolean onPreferenceChange(final Preference changed, final Object newValue) {
    final boolean enabled = (Boolean) newValue;
    switch (kind) {
      case 0:
        fragment.prefs.sharedPreferences.edit().putBoolean("OTHER_TRACKING_ALLOWED", enabled).apply();
        if (enabled) {
          RiffStudioApplication.instance.enableTracking();
        } else {
          // Nothing more is logged or collected from here on.
          fragment.analytics.whitelistPattern = null;
          FirebaseAnalytics.getInstance(fragment.analytics.context).setAnalyticsCollectionEnabled(false);
          FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
          Logger.info("Firebase Crashlytics & Analytics disabled");
        }
        return true;
      default:
        fragment.prefs.sharedPreferences.edit().putBoolean("KEEP_SCREEN_ON", enabled).apply();
        // The player re-reads the preference when told.
        fragment.exporter.post(new SettingsChangedEvent());
        return true;
    }
  }
}
