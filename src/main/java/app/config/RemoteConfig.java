package app.config;

import android.content.Context;

import analytics.Analytics;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import logging.Logger;

/**
 * The app's remote configuration: values from Firebase Remote Config (the in-app defaults until a
 * fetch succeeds). Listeners run once the start-up fetch is over, whether it succeeded or not.
 */
public final class RemoteConfig {

  public interface Listener {
    void onConfigReady(RemoteConfig remoteConfig);
  }

  public final Context context;
  public final Analytics analytics;
  public final FirebaseRemoteConfig config;
  public final ArrayList<Listener> listeners = new ArrayList<>();

  public RemoteConfig(final Context context, final Analytics analytics) {
    this.context = context;
    this.analytics = analytics;
    config = FirebaseRemoteConfig.getInstance();
  }

  public final void onFetchComplete(final Task<Boolean> task) {
    Logger.info("fetch - complete - successful=%b", task.isSuccessful());
    notifyListeners();
  }

  public final void notifyListeners() {
    for (final Listener listener : new ArrayList<>(listeners)) {
      listener.onConfigReady(this);
    }
  }
}
