/*
 * Builds a new ExportProgressNotifier on every get call from the values its four source providers
 * return at that moment, passed in order as Context, RateManager, ExportProgressState and
 * ExportNotificationBuilder.
 */
package adapters;

import android.content.Context;

import app.export.ExportNotificationBuilder;
import app.export.ExportProgressNotifier;
import app.export.ExportProgressState;
import app.rating.RateManager;

import binding.BindingProvider;

/**
 * A binding built from four others: kind 2 is the ExportProgressNotifier.
 */
public final class QuadProvider implements BindingProvider {

  public final BindingProvider first;
  public final BindingProvider second;
  public final BindingProvider third;
  public final BindingProvider fourth;
  public final int kind;

  public QuadProvider(final BindingProvider first, final BindingProvider second, final BindingProvider third,
      final BindingProvider fourth, final int kind) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.kind = kind;
  }

  @Override
  public Object get() {
    // Sources are read first to fourth on each call, and a source returning another type fails
    // here with ClassCastException.
    return new ExportProgressNotifier((Context) first.get(), (RateManager) second.get(),
        (ExportProgressState) third.get(), (ExportNotificationBuilder) fourth.get());
  }
}
