// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is not served):
// there is no Remote Config backend here, so every value is the in-app default the app sets, and a
// fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

  public static final String DEFAULT_VALUE_FOR_STRING = "";
  public static final long DEFAULT_VALUE_FOR_LONG = 0L;
  public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

  private static final Pattern BOOLEAN_TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

  private static FirebaseRemoteConfig instance;

  private final Map<String, String> defaults = new HashMap<>();

  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig();
    }
    return instance;
  }

  /** Replaces the in-app defaults; each value is kept as its string form, as the real one does. */
  public Task<Void> setDefaultsAsync(final Map<String, Object> newDefaults) {
    synchronized (defaults) {
      defaults.clear();
      for (final Map.Entry<String, Object> entry : newDefaults.entrySet()) {
        final Object value = entry.getValue();
        defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
      }
    }
    final Task<Void> task = new Task<>();
    task.complete(null, null);
    return task;
  }

  public Task<Boolean> fetchAndActivate() {
    final Task<Boolean> task = new Task<>();
    task.complete(null, new IllegalStateException("No Remote Config backend in this build"));
    return task;
  }

  public String getString(final String key) {
    synchronized (defaults) {
      final String value = defaults.get(key);
      return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
  }

  public boolean getBoolean(final String key) {
    final String value = getString(key);
    if (BOOLEAN_TRUE.matcher(value).matches()) {
      return true;
    }
    return DEFAULT_VALUE_FOR_BOOLEAN;
  }

  public long getLong(final String key) {
    try {
      return Long.parseLong(getString(key));
    } catch (final NumberFormatException e) {
      return DEFAULT_VALUE_FOR_LONG;
    }
  }
}
