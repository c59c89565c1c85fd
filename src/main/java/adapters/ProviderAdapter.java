package adapters;

import analytics.Analytics;

import app.rating.RateContext;

import binding.BindingProvider;

/**
 * A binding built from one other binding: kind 1 is the RateContext over Analytics.
 */
public final class ProviderAdapter implements BindingProvider {

  public final BindingProvider source;
  public final int kind;

  public ProviderAdapter(final BindingProvider source, final int kind) {
    this.source = source;
    this.kind = kind;
  }

  @Override
  public Object get() {
    return new RateContext((Analytics) source.get());
  }
}
