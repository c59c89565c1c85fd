/*
 * Scopes SharedPreferences edits to a key prefix: each put and remove prepends the prefix before
 * writing into one underlying editor, and clear removes only stored keys that start with the
 * prefix. Changes stay pending until commit or apply, both of which delegate to that editor. Each
 * mutator returns this, so chained calls keep prefixing.
 */
package app.infra;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;
import java.util.Set;

public final class PrefixedEditor implements SharedPreferences.Editor {

  public final SharedPreferences preferences;
  /**
   * Created once in the constructor; every edit through this wrapper builds up in it.
   */
  public final SharedPreferences.Editor editor;
  public final String prefix;

  public PrefixedEditor(final SharedPreferences sharedPreferences, final String storePrefix) {
    preferences = sharedPreferences;
    editor = sharedPreferences.edit();
    prefix = storePrefix;
  }

  @Override
  public Editor putString(final String key, final String value) {
    // Example: prefix "song_" with key "tempo" writes "song_tempo".
    final String prefixKey = prefix + key;
    editor.putString(prefixKey, value);
    return this;
  }

  @Override
  public Editor putStringSet(final String key, final Set<String> values) {
    final String prefixKey = prefix + key;
    editor.putStringSet(prefixKey, values);
    return this;
  }

  @Override
  public Editor putInt(final String key, final int value) {
    final String prefixKey = prefix + key;
    editor.putInt(prefixKey, value);
    return this;
  }

  @Override
  public Editor putLong(final String key, final long value) {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(prefix).append(key);
    final String prefixKey = stringBuilder.toString();
    editor.putLong(prefixKey, value);
    return this;
  }

  @Override
  public Editor putFloat(final String key, final float value) {
    final String prefixKey = prefix + key;
    editor.putFloat(prefixKey, value);
    return this;
  }

  @Override
  public Editor putBoolean(final String key, final boolean value) {
    final String prefixKey = prefix + key;
    editor.putBoolean(prefixKey, value);
    return this;
  }

  @Override
  public Editor remove(final String key) {
    final String prefixKey = prefix + key;
    editor.remove(prefixKey);
    return this;
  }

  @Override
  public Editor clear() {
    // Reads the stored keys, so keys put earlier through this editor but not yet committed are not
    // removed by clear.
    final Map<String, ?> preferenceMap = preferences.getAll();
    final Set<String> keySet = preferenceMap.keySet();
    for (final String key : keySet) {
      // An empty prefix matches every stored key.
      if (key.startsWith(prefix)) {
        editor.remove(key);
      }
    }
    return this;
  }

  @Override
  public boolean commit() {
    // commit writes synchronously and reports success; apply writes in the background and reports
    // nothing.
    return editor.commit();
  }

  @Override
  public void apply() {
    editor.apply();
  }
}
