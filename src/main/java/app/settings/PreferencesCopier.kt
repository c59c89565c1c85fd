package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Reads the stored preferences once and hands a frozen copy of them to the cache.
 */
public class PreferencesCopier(
  private val dataStore: SettingsCache,
    ) : suspend (CoroutineScope) -> Unit {

  /**
   * Takes only the first emission, so later writes to the store never reach this copy.
   */
  override suspend fun invoke(scope: CoroutineScope): Unit =
      dataStore.store.data.first().let { map ->
        SettingsCache.applyPreferences(dataStore, map.toPreferences())
      }
}
