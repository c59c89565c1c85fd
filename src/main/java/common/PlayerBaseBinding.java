package common;

import app.infra.EventBusWrapper;
import app.waveform.CacheMap;

import binding.BindingProvider;

/**
 * The component's bindings that need nothing: kind 25 is the waveform CacheMap, kind 27 the
 * EventBusWrapper.
 */
public final class PlayerBaseBinding implements BindingProvider {

  public final int kind;

  public PlayerBaseBinding(final int kind) {
    this.kind = kind;
  }

  @Override
  public Object get() {
    switch (kind) {
      case 25:
        return new CacheMap();
      default:
        return new EventBusWrapper();
    }
  }
}
