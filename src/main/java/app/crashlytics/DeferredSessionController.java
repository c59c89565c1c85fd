/*
 * Answers filter-event, activity and session queries by forwarding them to another controller held
 * in an atomic reference, and records deferred native open-session requests in a registry. While
 * the reference is empty, queries fall back to the shared no-op event or to false. The constructor
 * registers an indexed callback wrapping this instance with the same registry.
 */
package app.crashlytics;

import sessions.OpenSessionListener;

import android.util.Log;

import deferred.DeferredOpenSession;

import callbacks.IndexedCallback;

import com.google.android.gms.internal.measurement.S0_2;

import java.util.concurrent.atomic.AtomicReference;

import registry.DeferredRegistry;

// Forwards to a controller that may only become available later.
public final class DeferredSessionController {
  public final DeferredRegistry registry;
  /**
   * Starts empty; each query reads it once into a local, so a concurrent change cannot come
   * between the null check and the forwarded call.
   */
  public final AtomicReference<DeferredSessionController> delegate;

  /**
   * Shared empty event returned while no delegate is set, so getFilterEvent never returns null on
   * that path.
   */
  public static final FilterEvent NO_OP = new FilterEvent();

  public DeferredSessionController(DeferredRegistry registry) {
    delegate = new AtomicReference<DeferredSessionController>(null);
    this.registry = registry;
    registry.register(new IndexedCallback(17, this));
  }

  public final FilterEvent getFilterEvent(String sessionID) {
    DeferredSessionController controller = delegate.get();
    if (controller == null) {
      return NO_OP;
    } else {
      return controller.getFilterEvent(sessionID);
    }
  }

  public final boolean isActive() {
    DeferredSessionController controller = delegate.get();
    // False both when no delegate exists and when the delegate reports itself inactive.
    if (controller != null && controller.isActive()) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean hasSession(String sessionID) {
    DeferredSessionController controller = delegate.get();
    if (controller != null && controller.hasSession(sessionID)) {
      return true;
    } else {
      return false;
    }
  }

  public final void deferOpenSession(String sessionId, long timestamp, OpenSessionListener openSessionListener) {
    String format = S0_2.u("Deferring native open session: ", sessionId);
    // Level 2 is Log.VERBOSE; the message string is built before this check, even when it is not
    // logged.
    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
      Log.v("FirebaseCrashlytics", format, null);
    }

    DeferredOpenSession deferredOpenSession = new DeferredOpenSession(sessionId, timestamp, openSessionListener);
    // The request is only recorded in the registry here; nothing is opened by this method.
    registry.register(deferredOpenSession);
  }
}
