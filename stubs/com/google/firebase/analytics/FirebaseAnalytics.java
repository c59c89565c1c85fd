// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics needs play-services
// measurement, which does not start here): keeps the logged events, the user id and the user properties
// on the device instead of uploading them; nothing is kept while collection is disabled.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  /** Events logged while collection was enabled, oldest first; a screen view is a "screen_view" event. */
  public final List<Bundle> events = new ArrayList<>();

  private final Context context;
  private final SharedPreferences settings;

  private FirebaseAnalytics(final Context context) {
    this.context = context;
    settings = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
  }

  public static synchronized FirebaseAnalytics getInstance(final Context context) {
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new FirebaseAnalytics(context.getApplicationContext());
    }
    return instance;
  }

  public void setAnalyticsCollectionEnabled(final boolean enabled) {
    settings.edit().putBoolean("measurement_enabled", enabled).apply();
  }

  public void setUserId(final String id) {
    settings.edit().putString("user_id", id).apply();
  }

  public void setUserProperty(final String name, final String value) {
    settings.edit().putString("user_property_" + name, value).apply();
  }

  public void setCurrentScreen(final Activity activity, final String screenName, final String screenClassOverride) {
    final Bundle params = new Bundle();
    params.putString("screen_name", screenName);
    params.putString("screen_class", screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
    logEvent("screen_view", params);
  }

  public void logEvent(final String name, final Bundle params) {
    if (!settings.getBoolean("measurement_enabled", true)) {
      return;
    }
    final Bundle event = params != null ? new Bundle(params) : new Bundle();
    event.putString("event_name", name);
    synchronized (events) {
      events.add(event);
    }
  }
}
