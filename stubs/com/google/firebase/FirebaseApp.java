// Stand-in for com.google.firebase.FirebaseApp (firebase-common, not served): the default app that
// the other Firebase stand-ins take their application context from.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

  private static FirebaseApp defaultApp;

  private final Context applicationContext;

  private FirebaseApp(final Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  /** A new application (a new process start) gets a new default app. */
  public static synchronized FirebaseApp initializeApp(final Context context) {
    if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext()) {
      defaultApp = new FirebaseApp(context.getApplicationContext());
    }
    return defaultApp;
  }

  public static synchronized FirebaseApp getInstance() {
    if (defaultApp == null) {
      throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
          + "Make sure to call FirebaseApp.initializeApp(Context) first.");
    }
    return defaultApp;
  }

  public Context getApplicationContext() {
    return applicationContext;
  }
}
