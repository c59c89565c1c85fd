/*
 * Each single-key read and contains prepends prefix to the key and asks the wrapped preferences.
 * getAll works the other way round: it keeps only the stored keys that begin with prefix and
 * removes the prefix from them. Writes go through a PrefixedEditor that is given the same file and
 * prefix. Listener registration is passed straight through to the wrapped preferences.
 */
package app.infra;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A view of one preferences file in which every key is read as prefix + key; edit() hands out a
 * PrefixedEditor with the same prefix.
 */
public final class PrefixedPreferences implements SharedPreferences {

  public final SharedPreferences preferences;
  public final String prefix;

  public PrefixedPreferences(final SharedPreferences preferences, final String prefix) {
    this.preferences = preferences;
    this.prefix = prefix;
  }

  @Override public Map<String, ?> getAll() {
    // The result is a new map. With prefix "a_", "a_tempo" comes back as "tempo" and "b_tempo" is
    // left out.
    final HashMap<String, Object> all = new HashMap<>();
    for (final Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      if (entry.getKey().startsWith(prefix)) {
        all.put(entry.getKey().substring(prefix.length()), entry.getValue());
      }
    }
    return all;
  }

  @Override public String getString(final String key, final String defValue) {
    // defValue is returned when the prefixed key is missing from the file.
    return preferences.getString(prefix + key, defValue);
  }

  @Override public Set<String> getStringSet(final String key, final Set<String> defValues) {
    return preferences.getStringSet(prefix + key, defValues);
  }

  @Override public int getInt(final String key, final int defValue) {
    return preferences.getInt(prefix + key, defValue);
  }

  @Override public long getLong(final String key, final long defValue) {
    return preferences.getLong(prefix + key, defValue);
  }

  @Override public float getFloat(final String key, final float defValue) {
    return preferences.getFloat(prefix + key, defValue);
  }

  @Override public boolean getBoolean(final String key, final boolean defValue) {
    return preferences.getBoolean(prefix + key, defValue);
  }

  @Override public boolean contains(final String key) {
    return preferences.contains(prefix + key);
  }

  @Override public Editor edit() {
    // A fresh editor is made on each call.
    return new PrefixedEditor(preferences, prefix);
  }

  @Override public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
    // The listener is not filtered, so it is called for changes to any key in the whole file.
    preferences.registerOnSharedPreferenceChangeListener(listener);
  }

  @Override public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
    preferences.unregisterOnSharedPreferenceChangeListener(listener);
  }
}
