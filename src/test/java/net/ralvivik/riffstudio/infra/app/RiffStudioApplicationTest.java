/*
 * Checks what application start-up leaves behind: the component's shared objects, the
 * remote-config defaults and the analytics whitelist read from them, the first-start version and
 * start-count records, and the crash handler's stored trace and date. A second test writes a song
 * without hash columns, marks the install as older and runs onCreate twice to show the columns are
 * filled only once.
 */
package net.ralvivik.riffstudio.infra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import analytics.Analytics;
import app.config.RemoteConfig;
import app.di.provider.ServicesModule;
import app.infra.EventBusWrapper;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import io.realm.Realm;
import logcat.LogcatTree;
import logging.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import preferences.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RiffStudioApplicationTest {

  @Test
  public void startUpBuildsTheComponentAppliesDefaultsAndRecordsVersionStartsAndCrashes() {
    final RiffStudioApplication app = (RiffStudioApplication) RuntimeEnvironment.getApplication();
    final ServicesModule component = RiffStudioApplication.getComponent();
    assertSame(app, RiffStudioApplication.instance);
    // The component's context is the application itself.
    assertSame(app, component.contextProvider.get());
    // A single object serves as both the event bus and the file provider.
    assertSame(component.eventBusProvider.get(), component.fileProvider.get());
    assertTrue(component.eventBusProvider.get() instanceof EventBusWrapper);
    assertTrue(component.preferenceStoreProvider.get() instanceof PreferenceStore);
    // Start-up plants the component's log tree in Logger's list.
    assertTrue(Logger.trees.contains(component.logTree.get()));
    assertTrue(component.logTree.get() instanceof LogcatTree);

    // remote-config defaults from R.xml.remote_config_defaults, and the tracking whitelist read from them
    final RemoteConfig remoteConfig = (RemoteConfig) component.remoteConfig.get();
    assertTrue(remoteConfig.config.getBoolean("search_file_picker_enabled"));
    final Analytics analytics = (Analytics) component.analytics.get();
    assertTrue(analytics.shouldLogEvent("cie_setlist_optionSettings"));
    assertFalse(analytics.shouldLogEvent("debug_event"));
    // An identifier exists after start-up even though the test never writes one.
    assertNotNull(component.createCacheStore().sharedPreferences.getString("OTHER_USER_IDENTIFIER", null));

    // version bookkeeping of a first start
    final SharedPreferences versions = app.getSharedPreferences("AppInfoProvider", Context.MODE_PRIVATE);
    assertEquals(70, versions.getInt("FIRST_INSTALL_VERSION_CODE", -1));
    assertEquals(70, versions.getInt("CURRENT_VERSION_CODE", -1));
    // The default 0 differs from the expected -1, so a pass proves -1 was written rather than the
    // key being absent.
    assertEquals(-1, versions.getInt("LAST_VERSION_CODE", 0));
    final SharedPreferences rateRecords = app.getSharedPreferences("RateRecordStore", Context.MODE_PRIVATE);
    // This test's single start gives a count of 1.
    assertEquals(1, rateRecords.getInt("APP_START_COUNT", 0));

    // crash capture keeps the stack trace for the last-crash screen and the crash date for the rating rules
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    final String trace = component.createCacheStore().sharedPreferences.getString("DEBUG_LAST_CRASH_STACK_TRACE", "");
    assertTrue(trace, trace.contains("java.lang.IllegalStateException: boom"));
    // Any positive millisecond value passes; only the date's presence is checked.
    assertTrue(rateRecords.getLong("LAST_CRASH_DATE", 0) > 0);
  }

  /** An install first made before version 63 gets its songs' hash columns filled at the next start, once. */
  @Test
  public void olderInstallsGetTheirSongHashColumnsOnce() {
    final RiffStudioApplication app = (RiffStudioApplication) RuntimeEnvironment.getApplication();
    // this test's own Realm file
    SetlistRealm.initialized = false;
    // After the flag is cleared, constructing the store sets up the default configuration that
    // Realm.getDefaultInstance uses below.
    new SetlistRealm();
    writeArtist("The Band");
    // 62 is below 63, so the next start treats this as an older install; commit writes
    // synchronously before onCreate reads the value.
    app.getSharedPreferences("AppInfoProvider", Context.MODE_PRIVATE).edit().putInt("FIRST_INSTALL_VERSION_CODE", 62).commit();
    app.onCreate();
    // Runs the main-looper work queued by onCreate before the key is read.
    shadowOf(Looper.getMainLooper()).idle();
    // The prefix is built from the lowercased artist, so "The Band" hashes the same as "the band".
    assertEquals(Integer.toHexString("the band".hashCode()), keyPrefix());

    writeArtist("Another Band");
    app.onCreate();
    shadowOf(Looper.getMainLooper()).idle();
    // The prefix still comes from the old artist, so the second start did not recompute it: the
    // fill runs once.
    assertEquals(Integer.toHexString("the band".hashCode()), keyPrefix());
  }

  /** A song as stored before the hash columns existed: only its artist changes. */
  private static void writeArtist(final String artist) {
    final Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // On the second call song "old" is found and reused, so the same row changes instead of a
    // duplicate primary key being created.
    Song song = realm.where(Song.class).equalTo("uuid", "old").findFirst();
    if (song == null) {
      song = realm.createObject(Song.class, "old");
    }
    song.setArtist(artist);
    realm.commitTransaction();
    realm.close();
  }

  private static String keyPrefix() {
    final Realm realm = Realm.getDefaultInstance();
    // findFirst is not null-checked, so writeArtist must have created the song first.
    final String prefix = realm.where(Song.class).equalTo("uuid", "old").findFirst().getKeyPrefix();
    realm.close();
    return prefix;
  }
}
