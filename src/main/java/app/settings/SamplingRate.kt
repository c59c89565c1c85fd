/*
 * Chooses a sampling rate between 0.0 and 1.0 from two rate sources. The constructor builds both
 * from the app handle's application context. Reads ask the cached source first, then the remote
 * one, then fall back to 1.0. fetchRate refreshes the two sources in turn.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.T_2
import app.measurement.DebugToolsHelper
import config.ConfigFlag
import config.DataStoreNames
import core.AppHandle
import installations.InstallationsApi
import kotlin.coroutines.CoroutineContext

/**
 * Manages the current sampling rate.
 */
public class SamplingRate(
  firebaseApp: AppHandle,
    subscriber: CoroutineContext,
  publisher: CoroutineContext,
    installations: InstallationsApi,
    ) {

  private val cachedSource: RateSource
  private val remoteSource: RateSource

  init {
    val appContext = firebaseApp.applicationContext
    val appInfo = ConfigFlag.fromApp(firebaseApp)
    cachedSource = T_2(appContext)
    remoteSource = RemoteRateSource(
        publisher,
        installations,
        appInfo,
        DebugToolsHelper(appInfo, subscriber),
        appContext.settingsStore,
    )
  }

  /**
   * returns current sampling rate, or 1.0 when neither source has one in range
   */
  public val samplingRate: Double
    get() {
      // A cached value outside 0.0..1.0, such as 1.5, is skipped rather than clamped, so the
      // remote source is asked next.
      cachedSource.sampleRate()?.toDouble()?.takeIf { samplingRate ->
        samplingRate >= 0.0 && samplingRate <= 1.0
      }?.also { samplingRate ->
        return samplingRate
      }

      return remoteSource.sampleRate()?.toDouble()?.takeIf { samplingRate ->
        samplingRate >= 0.0 && samplingRate <= 1.0
      } ?: 1.0
    }

  /**
   * refreshes the sampling rate of both sources, the cached one first
   */
  public suspend fun fetchRate() {
    // Each refresh is awaited before the next starts, so the remote source refreshes only after
    // the cached one returns.
    cachedSource.refresh()
    remoteSource.refresh()
  }

  private companion object {

    /**
     * A corrupt preferences file is replaced by empty preferences, so reads start from defaults
     * instead of failing.
     */
    private val Context.settingsStore by preferencesDataStore(
        name = DataStoreNames.settingsName,
        corruptionHandler = ReplaceFileCorruptionHandler(
            produceNewData = { emptyPreferences() },
        ),
    )
  }
}
