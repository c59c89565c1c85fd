package logcat;

import android.util.Log;

import app.infra.RiffPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.LogTree;

/**
 * The release tree: info and above go to crash reporting (an error with a throwable is recorded as
 * a non-fatal), and to logcat only while logcatLoggingOn is set.
 */
public final class LogcatTree extends LogTree {

  public boolean logcatLoggingOn;

  public LogcatTree(final RiffPreferences preferences) {
    logcatLoggingOn = preferences.preferences.getBoolean("LOGCAT_LOGGING_ON_RELEASE_ENABLED", false);
  }

  @Override
  public void log(final int priority, final String message, final Throwable t) {
    if (logcatLoggingOn) {
      Log.println(priority, "RiffStudio", message);
    }
    if (priority < Log.INFO) {
      return;
    }
    final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    if (t != null && priority >= Log.ERROR) {
      crashlytics.recordException(t);
    } else {
      crashlytics.log(message);
    }
  }
}
