package app.settings2;

import android.preference.Preference;

/**
 * The developer tools' forced crash: the exception reaches the installed crash handler, which keeps
 * its stack trace for the last-crash screen.
 */
public final class CrashClickListener implements Preference.OnPreferenceClickListener {

  @Override
  public final boolean onPreferenceClick(final Preference preference) {
    throw new RuntimeException("Forced crash from the developer tools");
  }
}
