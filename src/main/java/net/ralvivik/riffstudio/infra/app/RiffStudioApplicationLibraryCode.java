/*
 * Applies the app's data-collection and Remote Config settings through Firebase objects. Analytics
 * gets its collection flag and the user id; Crashlytics gets its collection flag, which is also
 * persisted, and has its initialization task resolved or re-armed to match. Remote Config's
 * defaults are loaded from a string map into the defaults cache. A fetch is chained after the
 * installation id lookup, and its completion is delivered on the main thread.
 */
package net.ralvivik.riffstudio.infra.app;

import app.di.provider.ServicesModule;
import app.measurement.CallbackExecutor;
import crashlytics.CrashlyticsController;
import tasks.ExecutorCallback;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskSource;
import completion.FetchCompletion;
import config.RemoteConfigComponents;
import configclient.RemoteConfigClient;
import remoteconfig.ConfigBuilder;
import remoteconfig.ConfigContainer;
import remoteconfig.ConfigFetcher;
import remoteconfig.ConfigMetadata;
import fetch.FetchRequest;
import playservices.GooglePlayServicesChecker;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.HashMap;
import appconfig.AppConfig;
import org.json.JSONException;
import org.json.JSONObject;
import executors.DirectExecutor;
import crashreporting.CrashlyticsComponent;
import listeners.ResultListener;
import results.TaskResults;

/**
 * Firebase's own code as R8 inlined it into RiffStudioApplication: FirebaseAnalytics'
 * setAnalyticsCollectionEnabled and setUserId (n0_2 the measurement bridge), FirebaseCrashlytics'
 * setCrashlyticsCollectionEnabled, and FirebaseRemoteConfig's setDefaultsAsync and fetch, moved here
 * unchanged but for the context that setDefaultsAsync now takes. RiffStudioApplication calls those
 * served methods instead. Out of the build.
 */
final class RiffStudioApplicationLibraryCode {

    /**
     * The flag is boxed and handed to the object in field a before the user id, each as its own
     * task passed to f.
     */
    static void enableAnalytics(FirebaseAnalytics analytics, String userId, boolean enable) {
        final Boolean dataCollectionDefaultEnabled = Boolean.valueOf(enable);
        final n0_2 bridge = analytics.a;
        bridge.f(new t0_2(bridge, dataCollectionDefaultEnabled, 1));
        final n0_2 bridge2 = analytics.a;
        bridge2.f(new u0_2(bridge2, userId, 0));
    }

    static void setCrashlyticsCollectionEnabled(boolean enable, Boolean dataCollectionDefaultEnabled) {
        CrashlyticsComponent crashlytics = (CrashlyticsComponent) AppConfig.getInstance().get(CrashlyticsComponent.class);
        // Crashlytics must already be registered in AppConfig, or this throws.
        if (crashlytics == null) throw new NullPointerException("FirebaseCrashlytics component is not present.");
        CrashlyticsController crashlyticsController = crashlytics.core.controller;
        synchronized(crashlyticsController) {
            crashlyticsController.enabled = false;
            crashlyticsController.dataCollectionEnabled = dataCollectionDefaultEnabled;
            SharedPreferences.Editor editor = ((SharedPreferences) crashlyticsController.preferences).edit();
            // The choice is persisted with apply, so it is written asynchronously while the
            // in-memory state changes at once.
            editor.putBoolean("firebase_crashlytics_collection_enabled", enable).apply();
            synchronized (crashlyticsController.lock) {
                // The controller monitor and then its lock are both held, so the ready check and
                // the initialized flag change together.
                if (crashlyticsController.isReady()) {
                    // The init task is resolved only once, so waiters proceed when collection is
                    // ready.
                    if (!crashlyticsController.initialized) {
                        ((TaskSource) crashlyticsController.initTask).setResult(null);
                        crashlyticsController.initialized = true;
                    }
                } else if (crashlyticsController.initialized) {
                    // Readiness was lost, so a fresh unresolved task replaces the resolved one and
                    // later waiters block again.
                    crashlyticsController.initTask = new TaskSource();
                    crashlyticsController.initialized = false;
                }
            }
        }
    }

    static void setDefaultsAsync(Context context, ServicesModule component, HashMap<String, String> defaults) {
        // AppConfig is initialized with the context before any component is read from it.
        AppConfig.initialize(context);
        RemoteConfigComponents remoteConfig = (RemoteConfigComponents) component.remoteConfig.get();
        DirectExecutor executor = DirectExecutor.INSTANCE;
        RemoteConfigClient configClient = remoteConfig.configClient;
        Context configContext = configClient.context;
        setDefaults: {
            ConfigContainer defaultsContainer;
            try {
                ConfigBuilder builder = ConfigContainer.newBuilder();
                // Every value in the map is a String, so the JSON is a flat object of strings.
                builder.configsJson = new JSONObject(defaults);
                defaultsContainer = builder.build();
            } catch (JSONException e) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                // On bad input the error is only logged, and the completed task is discarded, so
                // nothing reaches the cache.
                TaskResults.forResult(null);
                break setDefaults;
            }
            // The listener runs on the direct executor, in whichever thread completes the cache
            // write.
            configClient.defaultsCache.put(defaultsContainer).addOnCompleteListener(executor, new ResultListener(24));
        }
    }

    static void fetch(RemoteConfigComponents remoteConfig, RemoteConfigClient configClient, DirectExecutor executor) {
            ConfigFetcher fetcher = configClient.fetcher;
            ConfigMetadata metadata = fetcher.metadata;
            long defaultFetchInterval = ConfigFetcher.DEFAULT_MINIMUM_FETCH_INTERVAL;
            // The stored minimum interval, or the fetcher's default when none was saved, limits
            // how often a fetch reaches the server.
            long minimumFetchInterval = metadata.preferences.getLong("minimum_fetch_interval_in_seconds", defaultFetchInterval);
            // The custom headers are copied so the fetch-type header does not change the fetcher's
            // own map.
            HashMap headers = new HashMap<>(fetcher.customHeaders);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            Task idTask = fetcher.installations.getId();
            // The request runs on the fetcher's executor once the installation id task completes.
            FetchRequest fetchRequest = new FetchRequest(fetcher, minimumFetchInterval, headers);
            Task remoteConfigTask = idTask.continueWithTask(fetcher.executor, fetchRequest).addOnCompleteListener(executor, new ResultListener(25));
            FetchCompletion fetchCompletion = new FetchCompletion(1, remoteConfig);
            CallbackExecutor mainThread = TaskExecutors.mainThread;
            ExecutorCallback callback = new ExecutorCallback(mainThread, fetchCompletion);
            remoteConfigTask.listenerQueue.add(callback);
            // The callback is queued on the task directly, so this flush still delivers it if the
            // fetch has already finished.
            remoteConfigTask.flushIfComplete();
    }
}
