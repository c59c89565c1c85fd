// Stand-in for io.realm.RealmObject (Realm Java): the base of the app's model classes. A managed
// object is the instance RealmStore keeps; an unmanaged one is a plain object.
package io.realm;

public abstract class RealmObject {
  transient RealmStore store;
  transient boolean deleted;
  /** False only on the placeholder findFirstAsync returns until its query has run. */
  transient boolean loaded = true;

  public final boolean isValid() {
    return isValid(this);
  }

  /** Unmanaged objects are valid; managed ones until deleted or their Realm file is closed. */
  public static <E extends RealmObject> boolean isValid(E object) {
    if (object.store == null) {
      return !object.deleted;
    }
    return !object.deleted && object.store.open;
  }

  public final boolean isLoaded() {
    return loaded;
  }

  public final boolean isManaged() {
    return store != null;
  }

  public final void deleteFromRealm() {
    if (store == null) {
      throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }
    if (!store.writeLock.isHeldByCurrentThread()) {
      throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
    store.remove(this);
  }

  public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    if (store != null) {
      RealmStore.listen(store.objectListeners, new RealmStore.Listener<>(this, listener, null));
    } else {
      RealmStore.listen(RealmQuery.PENDING, new RealmStore.Listener<>(this, listener, null));
    }
  }

  public final void removeChangeListener(RealmChangeListener listener) {
    RealmStore.unlisten(store != null ? store.objectListeners : RealmQuery.PENDING, this, listener);
  }
}
