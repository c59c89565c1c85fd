package app.infra;

import android.content.Context;
import android.content.SharedPreferences;

public final class RiffPreferences {

  public final SharedPreferences preferences;

  public RiffPreferences(final Context context) {
    preferences = context.getSharedPreferences("riffStudioPreferences", Context.MODE_PRIVATE);
  }

  /**
   * Each call builds a new PrefixedPreferences over the same preferences with the given prefix.
   */
  public final PrefixedPreferences getScopedPreferences(final String prefix) {
    return new PrefixedPreferences(preferences, prefix);
  }
}
