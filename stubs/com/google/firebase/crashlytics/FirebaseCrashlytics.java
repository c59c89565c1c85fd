// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served at the versions tried):
// keeps the collection switch and the user id in the preferences the real one uses, and keeps the log
// lines and the recorded exceptions on the device instead of uploading them.
package com.google.firebase.crashlytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

  private static FirebaseCrashlytics instance;

  public final List<String> logs = new ArrayList<>();
  public final List<Throwable> recordedExceptions = new ArrayList<>();

  private final Context context;
  private final SharedPreferences preferences;

  private FirebaseCrashlytics(final Context context) {
    this.context = context;
    preferences = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
  }

  public static synchronized FirebaseCrashlytics getInstance() {
    final Context appContext = FirebaseApp.getInstance().getApplicationContext();
    if (instance == null || instance.context != appContext) {
      instance = new FirebaseCrashlytics(appContext);
    }
    return instance;
  }

  public void setCrashlyticsCollectionEnabled(final boolean enabled) {
    preferences.edit().putBoolean("firebase_crashlytics_collection_enabled", enabled).apply();
  }

  public boolean isCrashlyticsCollectionEnabled() {
    return preferences.getBoolean("firebase_crashlytics_collection_enabled", true);
  }

  public void setUserId(final String identifier) {
    preferences.edit().putString("user_id", identifier).apply();
  }

  public synchronized void log(final String message) {
    if (isCrashlyticsCollectionEnabled()) {
      logs.add(message);
    }
  }

  public synchronized void recordException(final Throwable throwable) {
    if (throwable != null && isCrashlyticsCollectionEnabled()) {
      recordedExceptions.add(throwable);
    }
  }
}
