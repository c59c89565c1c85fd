package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.infra.AppInfoProvider;

/**
 * The app's settings in the "riffStudioPreferences" file (the file RiffPreferences scopes), read
 * and written by their keys.
 */
public final class PreferenceStore {

  public final AppInfoProvider appInfo;
  public final SharedPreferences sharedPreferences;

  public PreferenceStore(final Context context, final AppInfoProvider appInfo) {
    this.appInfo = appInfo;
    sharedPreferences = context.getSharedPreferences("riffStudioPreferences", Context.MODE_PRIVATE);
  }

  /** The order bookmarks are stepped through: 0 by ascending position, any other value descending. */
  public final int getSortOrder() {
    return sharedPreferences.getInt("BOOKMARK_SORT_ORDER", 0);
  }

  /** 0 is the advanced player interface, 1 the basic one. */
  public final int getInterfaceMode() {
    return sharedPreferences.getInt("INTERFACE_MODE", 0);
  }
}
