package app.infra;

import logging.Logger;

import deviceinfo.YearClassProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Accessor for the App-Info
 */
public final class AppInfoProvider {

  public final PackageInfo packageInfo;
  public final SharedPreferences preferences;

  public boolean checked;

  public AppInfoProvider(final Context context) {
    try {
      // Flags 0 asks for basic package info only. If the app's own package can't be found,
      // construction fails.
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (final PackageManager.NameNotFoundException e) {
      throw new IllegalStateException("Couldn't reach package information: ", e);
    }

    preferences = context.getSharedPreferences("AppInfoProvider", Context.MODE_PRIVATE);
    // The year class is computed once and cached
    if (YearClassProvider.cachedYearClass == null) {
      synchronized (YearClassProvider.class) {
        // Re-checked under the lock so two constructors running at once can't both compute the
        // year class.
        if (YearClassProvider.cachedYearClass == null) {
          YearClassProvider.cachedYearClass = YearClassProvider.computeYearClass(context);
        }
      }
    }
    final Integer level = YearClassProvider.cachedYearClass;
    Logger.info("YearClass determined as %d for device", level);
  }
}
