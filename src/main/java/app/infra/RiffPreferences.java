package app.infra;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.Q_2;

public final class RiffPreferences {

  public final SharedPreferences preferences;

  public RiffPreferences(final Context context) {
    preferences = context.getSharedPreferences("riffStudioPreferences", Context.MODE_PRIVATE);
  }

  /**
   * Each call builds a new Q_2 over the same preferences with the given prefix.
   */
  public final Q_2 getScopedPreferences(final String prefix) {
    return new Q_2(preferences, prefix);
  }
}
