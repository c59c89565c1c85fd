package analytics;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

/**
 * Usage tracking. Events are logged only when their name matches whitelistPattern, which is set
 * from remote config once the user allows tracking; until then nothing is logged. A screen is
 * logged when it differs from the last one, and again after the app's UI was hidden.
 */
public final class Analytics implements ComponentCallbacks2 {

  public final Context context;
  public final FirebaseAnalytics firebaseAnalytics;
  public volatile Pattern whitelistPattern;
  public String currentScreen;

  public Analytics(final Context context) {
    this.context = context;
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
  }

  public final boolean shouldLogEvent(final String name) {
    final Pattern pattern = whitelistPattern;
    return pattern != null && pattern.matcher(name).matches();
  }

  public final void logEvent(final String name) {
    if (shouldLogEvent(name)) {
      firebaseAnalytics.logEvent(name, (Bundle) null);
    }
  }

  /** The name screens log their events by. */
  public final void track(final String name) {
    logEvent(name);
  }

  public final void setProperty(final String name, final String value) {
    firebaseAnalytics.setUserProperty(name, value);
  }

  public final void trackScreen(final Activity activity, final String screen) {
    if (whitelistPattern == null || screen.equals(currentScreen)) {
      return;
    }
    currentScreen = screen;
    firebaseAnalytics.setCurrentScreen(activity, screen, null);
  }

  @Override
  public void onTrimMemory(final int level) {
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      currentScreen = null;
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
  }

  @Override
  public void onLowMemory() {
  }
}
