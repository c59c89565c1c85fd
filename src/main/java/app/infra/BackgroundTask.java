/*
 * Runs one transaction for a request, with a force flag, on a freshly opened store and returns the
 * transaction's result from call().
 */
package app.infra;

import audio.ContentResolverHolder;

import storage.StoragePermissions;

import app.setlist2.SetlistRealm;

import java.util.concurrent.Callable;

public final class BackgroundTask implements Callable {
  public final StoragePermissions owner;
  public final ContentResolverHolder request;
  public final boolean force;

  public BackgroundTask(StoragePermissions owner, ContentResolverHolder request, boolean force) {
    this.owner = owner;
    this.request = request;
    this.force = force;
  }

  @Override
  public final Object call() {
    final SetlistRealm store = new SetlistRealm();
    store.open();
    try {
      return store.runTransaction(request, force);
    } finally {
      // Closing in finally releases the store even when the transaction throws.
      store.close();
    }
  }
}
