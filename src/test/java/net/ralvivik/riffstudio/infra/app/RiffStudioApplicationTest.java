package net.ralvivik.riffstudio.infra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.Analytics;
import app.config.RemoteConfig;
import app.di.provider.ServicesModule;
import app.infra.EventBusWrapper;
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
    assertSame(app, component.contextProvider.get());
    assertSame(component.eventBusProvider.get(), component.fileProvider.get());
    assertTrue(component.eventBusProvider.get() instanceof EventBusWrapper);
    assertTrue(component.preferenceStoreProvider.get() instanceof PreferenceStore);
    assertTrue(Logger.trees.contains(component.logTree.get()));
    assertTrue(component.logTree.get() instanceof LogcatTree);

    // remote-config defaults from R.xml.remote_config_defaults, and the tracking whitelist read from them
    final RemoteConfig remoteConfig = (RemoteConfig) component.remoteConfig.get();
    assertTrue(remoteConfig.config.getBoolean("search_file_picker_enabled"));
    final Analytics analytics = (Analytics) component.analytics.get();
    assertTrue(analytics.shouldLogEvent("cie_setlist_optionSettings"));
    assertFalse(analytics.shouldLogEvent("debug_event"));
    assertNotNull(component.createCacheStore().sharedPreferences.getString("OTHER_USER_IDENTIFIER", null));

    // version bookkeeping of a first start
    final SharedPreferences versions = app.getSharedPreferences("AppInfoProvider", Context.MODE_PRIVATE);
    assertEquals(70, versions.getInt("FIRST_INSTALL_VERSION_CODE", -1));
    assertEquals(70, versions.getInt("CURRENT_VERSION_CODE", -1));
    assertEquals(-1, versions.getInt("LAST_VERSION_CODE", 0));
    final SharedPreferences rateRecords = app.getSharedPreferences("RateRecordStore", Context.MODE_PRIVATE);
    assertEquals(1, rateRecords.getInt("APP_START_COUNT", 0));

    // crash capture keeps the stack trace for the last-crash screen and the crash date for the rating rules
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    final String trace = component.createCacheStore().sharedPreferences.getString("DEBUG_LAST_CRASH_STACK_TRACE", "");
    assertTrue(trace, trace.contains("java.lang.IllegalStateException: boom"));
    assertTrue(rateRecords.getLong("LAST_CRASH_DATE", 0) > 0);
  }
}
