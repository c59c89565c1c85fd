/*
 * Starts a one-time initialization task on its own background thread, at most once per instance.
 */
package app.infra;

import rollouts.InitTask;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundInitializer {

  public volatile Future initFuture;
  public final Context context;

  public BackgroundInitializer(final Context context) {
    this.context = context;
  }

  public final void ensureStarted() {
    // Double-checked locking: the volatile field lets the unlocked read see a published future,
    // and the second check inside the lock stops two threads from both submitting.
    if (initFuture == null) {
      synchronized (this) {
        if (initFuture == null) {
          final ExecutorService executorService = Executors.newSingleThreadExecutor();
          initFuture = executorService.submit(new InitTask(4, this));
          // shutdown lets the submitted task run to completion and then lets the thread end.
          executorService.shutdown();
        }
      }
    }
  }

}
