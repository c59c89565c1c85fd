/*
 * Builds a SetlistDbManager from three other bindings: a Context, a DatabaseHolder and a CacheMap.
 */
package data;

import android.content.Context;

import app.setlist2.DatabaseHolder;
import app.setlist2.SetlistDbManager;
import app.waveform.CacheMap;

import binding.BindingProvider;

/**
 * The SetlistDbManager binding.
 */
public final class DataSourceProvider implements BindingProvider {

  public final BindingProvider contextProvider;
  public final BindingProvider holderProvider;
  public final BindingProvider cacheProvider;

  public DataSourceProvider(final BindingProvider contextProvider, final BindingProvider holderProvider,
      final BindingProvider cacheProvider) {
    this.contextProvider = contextProvider;
    this.holderProvider = holderProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Each call asks all three providers again and returns a new manager; the casts fail if a
    // provider yields another type.
    return new SetlistDbManager((Context) contextProvider.get(), (DatabaseHolder) holderProvider.get(),
        (CacheMap) cacheProvider.get());
  }
}
