// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base): answers from
// the package manager whether Google Play services is installed and recent enough.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

  public static final int SUCCESS = 0;
  public static final int SERVICE_MISSING = 1;
  public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
  public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(final Context context, final int minApkVersion) {
    try {
      // Unlike the library, only installation and versionCode are checked here; a disabled or
      // wrongly signed install still gives SUCCESS.
      final PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return info.versionCode < minApkVersion ? SERVICE_VERSION_UPDATE_REQUIRED : SUCCESS;
    } catch (final PackageManager.NameNotFoundException e) {
      return SERVICE_MISSING;
    }
  }
}
