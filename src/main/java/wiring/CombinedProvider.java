/*
 * Builds one object from the values of two other providers, picking the constructor by kind; each
 * get() call constructs a new object and calls first.get() and then second.get() once each.
 */
package wiring;

import android.content.Context;

import analytics.Analytics;

import app.config.RemoteConfig;
import app.export.ExportProgressState;
import app.infra.AppInfoProvider;
import app.infra.EventBusWrapper;
import app.rating.RateContext;
import app.rating.RateManager;
import app.rating.RatePrefs;

import binding.BindingProvider;

import playback.AudioSettings;

import preferences.PreferenceStore;

/**
 * The component's bindings built from two others: kind 0 RemoteConfig, 2 AudioSettings, 3
 * RateManager, 4 PreferenceStore, 5 ExportProgressState.
 */
public final class CombinedProvider implements BindingProvider {

  /**
   * Its value becomes the first constructor argument on every get().
   */
  public final BindingProvider first;
  public final BindingProvider second;
  public final int kind;

  public CombinedProvider(final BindingProvider first, final BindingProvider second, final int kind) {
    this.first = first;
    this.second = second;
    this.kind = kind;
  }

  @Override
  public Object get() {
    switch (kind) {
      case 0:
        return new RemoteConfig((Context) first.get(), (Analytics) second.get());
      case 2:
        return new AudioSettings((Context) first.get(), (EventBusWrapper) second.get());
      case 3:
        return new RateManager((RatePrefs) first.get(), (RateContext) second.get());
      case 4:
        return new PreferenceStore((Context) first.get(), (AppInfoProvider) second.get());
      // Kind 5 and every kind not listed above, 1 included, land here; first must give a
      // PreferenceStore and second an EventBusWrapper, or the cast throws ClassCastException.
      default:
        return new ExportProgressState((PreferenceStore) first.get(), (EventBusWrapper) second.get());
    }
  }
}
