/*
 * Application entry point that builds the dependency graph and runs startup work in a fixed order.
 * onCreate first calls initialize, which sets the static instance and the ServicesModule that
 * getComponent and every later step read. It then adds the log tree to Logger, loads Remote Config
 * defaults from XML and starts a fetch, enables tracking if allowed, initializes Realm, and
 * records the install version and the start count. Last, it may run a one-time hash-columns
 * migration and, when a pending backup file exists, swap it in as the Realm database and check
 * that it opens.
 */
package net.ralvivik.riffstudio.infra.app;

import app.measurement.AppModule;

import logging.LogTree;
import logging.Logger;

import util.ColorFilterUtils;

import app.config.RemoteConfig;
import app.di.provider.ServicesModule;

import logcat.LogcatTree;

import binding.BindingComponent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import playback.AudioSettings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import storage.StoragePermissions;


import analytics.Analytics;

import app.rating.RateManager;

import app.infra.AppInfoProvider;
import app.infra.BackgroundInitializer;
import app.infra.PrefixedEditor;
import app.infra.PrefixedPreferences;

import app.setlist2.ErrorCallback;
import app.setlist2.SetlistRealm;

import analytics.MainRunnable;

import migration.HashColumnsMigration;

import preferences.PreferenceStore;

public class RiffStudioApplication extends Application {
    /**
     * Set in initialize; getComponent reads through it, so a call before onCreate has run throws
     * NullPointerException.
     */
    public static RiffStudioApplication instance;
    public ServicesModule component;

    public static ServicesModule getComponent() {
        return instance.component;
    }

    /**
     * Calls the framework's onCreate itself, so onCreate must not call super again.
     */
    public final void initialize() {
        super.onCreate();
        instance = this;

        AppModule appModule = new AppModule(8, this);
        component = new ServicesModule(appModule);
    }

    /**
     * Goes on only when the configured log tree is a LogcatTree and the tracking preference, true
     * by default, allows it. The same user ID is then given to both Analytics and Crashlytics.
     */
    public final void enableTracking() {
        if (!(instance.component.logTree.get() instanceof LogcatTree))
            return;
        PreferenceStore store = instance.component.createCacheStore();
        if (!store.sharedPreferences.getBoolean("OTHER_TRACKING_ALLOWED", true)) {
            Logger.info("Firebase Crashlytics & Analytics NOT enabled");
            return;
        }
        SharedPreferences prefs = store.sharedPreferences;
        String userId = prefs.getString("OTHER_USER_IDENTIFIER", null);
        // Generated only on the first launch with tracking enabled; later launches reuse the
        // stored ID.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("OTHER_USER_IDENTIFIER", userId).apply();
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        final boolean enable = true;
        analytics.setAnalyticsCollectionEnabled(enable);
        analytics.setUserId(userId);
        Analytics eventTracking = (Analytics) instance.component.analytics.get();
        RemoteConfig config = (RemoteConfig) instance.component.remoteConfig.get();
        eventTracking.context.registerComponentCallbacks(eventTracking);
        ServicesModule component = instance.component;
        // Sets three user properties. The first is the audio engine. The second is "search" or
        // "browse" for file picking, with search when the preference is unset. The third is
        // "advanced" when getInterfaceMode returns 0, else "basic".
        eventTracking.setProperty("engine", ColorFilterUtils.describe(((AudioSettings) component.audioSettings.get()).engine));
        eventTracking.setProperty("filePicker", component.createCacheStore().sharedPreferences.getBoolean("FILE_PICKING_USE_SEARCH", true) ? "search" : "browse");
        eventTracking.setProperty("playerInterfaceMode", component.createCacheStore().getInterfaceMode() == 0 ? "advanced" : "basic");
        // An invalid regex from Remote Config makes Pattern.compile throw here.
        String pattern = config.config.getString("usage_tracking_whitelisting_regex");
        eventTracking.whitelistPattern = Pattern.compile(pattern);
        Logger.info("Using whitelisting regex: \"%s\"", pattern);
        // A later config update re-reads the regex.
        RemoteConfig.Listener configListener = updated -> eventTracking.whitelistPattern =
                Pattern.compile(updated.config.getString("usage_tracking_whitelisting_regex"));
        config.listeners.add(configListener);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(enable);
        crashlytics.setUserId(userId);
        Logger.info("Firebase Crashlytics & Analytics enabled");
    }

    @Override public final void onCreate() {
        initialize();
        ServicesModule component = instance.component;
        component.createCacheStore().sharedPreferences.getBoolean("LEAK_CANARY_ENABLED", false);

        // The tree is configured before it is added, so its logcat output follows the
        // release-logging preference, which is false by default.
        LogTree tree = (LogTree) instance.component.logTree.get();
        if (tree instanceof LogcatTree) {
            ((LogcatTree) tree).logcatLoggingOn = instance.component.createCacheStore().sharedPreferences.getBoolean("LOGCAT_LOGGING_ON_RELEASE_ENABLED", false);
        }
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        // Adding the logger's own forest would make it log into itself.
        if (tree == Logger.forest) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        ArrayList trees = Logger.trees;
        // The array snapshot is rebuilt inside the same lock that guards the list, so after each
        // add it matches the list.
        synchronized (trees) {
            trees.add(tree);
            Logger.treeArray = (LogTree[]) trees.toArray(new LogTree[trees.size()]);
        }

        FirebaseApp.initializeApp(this);
        RemoteConfig remoteConfig = (RemoteConfig) component.remoteConfig.get();
        FirebaseRemoteConfig configClient = remoteConfig.config;
        Context configContext = remoteConfig.context;
        // Reads the remote config defaults from the XML resource into a key/value map
        HashMap<String, Object> defaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                // Walks the parse events and remembers the name of the open tag. Text inside a key
                // or value tag is kept, and the closing entry tag stores the pair. For example, an
                // entry with key a and value b adds a=b. An entry missing either one logs a
                // warning and is skipped.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // The tag name is cleared at every end tag, so the whitespace text between
                        // tags is ignored.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // After a parse error, the pairs read before it still become the defaults.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        // Every value in the map is a string, as read from the XML text.
        configClient.setDefaultsAsync(defaults);
        Logger.info("Starting RemoteConfig fetch...");
        GoogleApiAvailability result = GoogleApiAvailability.getInstance();
        int minVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        int remoteConfigEnabled = result.isGooglePlayServicesAvailable(remoteConfig.context, minVersion);
        Logger.info("canRemoteConfigWork - result=%d", remoteConfigEnabled);
        // 0 means Play Services is present and recent enough. Otherwise the listeners are notified
        // at once, so they work from the defaults without a fetch.
        if (remoteConfigEnabled == 0) {
            Task<Boolean> remoteConfigTask = configClient.fetchAndActivate();
            // The completion runs on the main thread, at once if the task has already finished.
            remoteConfigTask.addOnCompleteListener(remoteConfig::onFetchComplete);
        } else {
            Logger.info("fetch - !canRemoteConfigWork - Google Play Services missing or old");
            remoteConfig.notifyListeners();
        }

        // Runs after the Remote Config setup because it reads the whitelist regex from it and
        // registers a listener for updates.
        enableTracking();
        Realm.init(this);
        BindingComponent.component = component;

        ((BackgroundInitializer) instance.component.diskCache.get()).ensureStarted();

        AppInfoProvider appInfoProvider = (AppInfoProvider) instance.component.appInfo.get();
        SharedPreferences versionPreferences = appInfoProvider.preferences;
        int firstInstallVersion = versionPreferences.getInt("FIRST_INSTALL_VERSION_CODE", -1);
        PackageInfo packageInfo = appInfoProvider.packageInfo;
        // On the very first launch, the current version becomes the first-install version and the
        // provider is flagged as a first install.
        if (firstInstallVersion == -1) {
            versionPreferences.edit().putInt("FIRST_INSTALL_VERSION_CODE", packageInfo.versionCode).apply();
            appInfoProvider.isFirstInstall = true;
        }
        int storedVersion = versionPreferences.getInt("CURRENT_VERSION_CODE", -1);
        int versionCode = packageInfo.versionCode;
        // On a version change the previous code is kept as the last version. For example, stored
        // 70 with current 72 sets CURRENT to 72 and LAST to 70; on the very first launch LAST
        // becomes -1.
        if (storedVersion != versionCode) {
            versionPreferences.edit().putInt("CURRENT_VERSION_CODE", versionCode).apply();
            versionPreferences.edit().putInt("LAST_VERSION_CODE", storedVersion).apply();
        }
        SharedPreferences rateStore = ((RateManager) instance.component.rateManager.get()).prefs.prefs;
        // Counts app starts; for example, 4 becomes 5 and is written back.
        int startCount = rateStore.getInt("APP_START_COUNT", 0);
        int newStartCount = startCount + 1;
        Logger.debug("incrementAppStartCount - incrementing APP_START_COUNT: %d -> %d", startCount, newStartCount);
        rateStore.edit().putInt("APP_START_COUNT", newStartCount).apply();

        StoragePermissions backupRestoreHelper = instance.component.createBackupRestoreHelper();
        AppInfoProvider appInfo = (AppInfoProvider) instance.component.appInfo.get();
        int currentVersionCode = appInfo.packageInfo.versionCode;
        // The fallback to the current code applies only if the key is absent, and it was written
        // above on the first launch.
        int installedVersion = appInfo.preferences.getInt("FIRST_INSTALL_VERSION_CODE", currentVersionCode);
        Context helperContext = (Context) backupRestoreHelper.context;
        PrefixedPreferences backupPreferences = (PrefixedPreferences) backupRestoreHelper.preferences;
        // Runs only for installs first made before version 63. The flag is set before the async
        // transaction is queued, so the migration starts at most once, even if the transaction
        // fails.
        if (installedVersion < 63 && !backupPreferences.getBoolean("PREF_KEY_HASH_COLUMNS_MIGRATION_RUN", false)) {
            ((PrefixedEditor) backupPreferences.edit()).putBoolean("PREF_KEY_HASH_COLUMNS_MIGRATION_RUN", true).apply();
            HashColumnsMigration migration = new HashColumnsMigration(helperContext, 1);
            SetlistRealm setlistRealm = new SetlistRealm();
            setlistRealm.open();
            MainRunnable closer = new MainRunnable(28, setlistRealm);
            // The success and error callbacks both wrap the same runnable, which holds the opened
            // realm.
            setlistRealm.realm.executeTransactionAsync(migration, new ErrorCallback(closer, 0), new ErrorCallback(closer, 1));
        }
        File filesDir = helperContext.getFilesDir();
        File pendingBackup = new File(filesDir, "restore-on-restart.riffBkp");
        // With no pending backup file, onCreate ends here; everything below runs only to restore
        // one.
        try {
            if (!pendingBackup.exists()) {
                return;
            }
        } catch (SecurityException e) {
            Logger.error(e);
            return;
        }
        File database = new File(filesDir, "default.realm");
        File databaseCopy = new File(filesDir, "default.realm.tmp");
        // The current database is moved to a temporary copy so it can be put back if the restore
        // fails; the logged flag is the result of renameTo.
        Logger.info("maybeRestorePendingBackup - existing db temporarily copied [success: %b]", database.renameTo(databaseCopy));
        // If the rename failed, the database is still here, and it is deleted so the backup can
        // take its name.
        if (database.exists()) {
            Logger.info("maybeRestorePendingBackup - ok, just deleting existing db [success: %b]", database.delete());
        }
        Logger.info("maybeRestorePendingBackup - move pending backup to be default realm db [success: %b]", pendingBackup.renameTo(database));
        // Opening the restored database checks that it is usable
        Exception openError = null;
        // An error while opening is kept and handled after the finally block has closed the realm.
        SetlistRealm restoredRealm = new SetlistRealm();
        try {
            restoredRealm.open();
        } catch (Exception e) {
            openError = e;
        } finally {
            try {
                restoredRealm.close();
            } catch (Exception ignored) {
                // a failure while closing does not change the outcome
            }
        }
        // On failure the saved copy is renamed back, and the name of the file the user chose is
        // logged for the report.
        if (openError != null) {
            Logger.info("maybeRestorePendingBackup - restore failure. copying back the existing db [success: %b]",
                    databaseCopy.renameTo(database));
            Logger.info("maybeRestorePendingBackup - originally selected file to restore: %s",
                    backupPreferences.getString("PREF_KEY_PENDING_RESTORE_ORIGINAL_FILENAME", null));
            Logger.error(ReportedException.withCause(openError,
                    "restoreRealmBackupIfPending - restored database failed to open"));
        } else {
            Logger.info("maybeRestorePendingBackup - database restores successfully; deleting temporary copy of original [success: %b]",
                    databaseCopy.delete());
            // After a successful restore, a new backup is run when storage permission is granted;
            // otherwise a long toast is shown instead.
            if (!StoragePermissions.hasStoragePermission(helperContext)) {
                Toast.makeText(helperContext, 2131951661, Toast.LENGTH_LONG).show();
            } else {
                backupRestoreHelper.runBackup(backupRestoreHelper.prepareBackup(true), true);
            }
        }
    }

}
