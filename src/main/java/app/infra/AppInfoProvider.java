/*
 * Reads the app's own package info, opens the private preferences file named "AppInfoProvider",
 * and logs the device year class.
 */
package app.infra;

import logging.Logger;

import com.facebook.device.yearclass.YearClass;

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

  public boolean isFirstInstall;

  public AppInfoProvider(final Context context) {
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (final PackageManager.NameNotFoundException e) {
      // packageInfo is final, so the constructor must either assign it or throw; the checked
      // lookup failure is rethrown unchecked with its cause.
      throw new IllegalStateException("Couldn't reach package information: ", e);
    }

    preferences = context.getSharedPreferences("AppInfoProvider", Context.MODE_PRIVATE);
    // The year class is computed once and cached
    final Integer level = YearClass.get(context);
    Logger.info("YearClass determined as %d for device", level);
  }
}
