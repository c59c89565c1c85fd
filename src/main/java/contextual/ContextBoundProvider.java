/*
 * Each get() calls source.get() once and builds a new object of the type kind picks. Nothing is
 * cached here, so one shared instance needs wrapping, for example by CachedProvider.wrap.
 */
package contextual;

import android.content.Context;

import analytics.Analytics;

import app.export.ExportNotificationBuilder;
import app.infra.AppInfoProvider;
import app.infra.RiffPreferences;
import app.rating.RatePrefs;
import app.setlist2.DatabaseHolder;

import binding.BindingProvider;

import logcat.LogcatTree;

/**
 * The component's bindings built from one other binding, most from the application context: kind
 * 0 Analytics, 3 RatePrefs, 4 the LogcatTree (from RiffPreferences), 5 DatabaseHolder, 6
 * ExportNotificationBuilder, 7 AppInfoProvider, 8 RiffPreferences.
 */
public final class ContextBoundProvider implements BindingProvider {

  public final BindingProvider source;
  public final int kind;

  public ContextBoundProvider(final BindingProvider source, final int kind) {
    this.source = source;
    this.kind = kind;
  }

  @Override
  public Object get() {
    // Every kind but 4 casts the source's value to Context; kind 4 needs a source yielding
    // RiffPreferences, or the cast fails with ClassCastException.
    switch (kind) {
      case 0:
        return new Analytics((Context) source.get());
      case 3:
        return new RatePrefs((Context) source.get());
      case 4:
        return new LogcatTree((RiffPreferences) source.get());
      case 5:
        return new DatabaseHolder((Context) source.get());
      case 6:
        return new ExportNotificationBuilder((Context) source.get());
      case 7:
        return new AppInfoProvider((Context) source.get());
      // Any kind not matched above, including 1 and 2, builds RiffPreferences.
      default:
        return new RiffPreferences((Context) source.get());
    }
  }
}
