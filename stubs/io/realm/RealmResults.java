// Stand-in for io.realm.RealmResults (Realm Java): a live query result. It runs its query again
// whenever the file has changed since it last looked, and its listeners hear after each commit
// that touched its class.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
  final RealmQuery<E> query;
  boolean loaded;
  private List<E> rows = new ArrayList<>();
  private long version = -1;
  private boolean delivered;

  RealmResults(RealmQuery<E> query, boolean loaded) {
    this.query = query;
    this.loaded = loaded;
  }

  private List<E> rows() {
    // Once the Realm is closed, the rows last read keep being returned here, whereas Realm throws
    // IllegalStateException when results of a closed Realm are read.
    if (loaded && isValid() && version != query.realm.store.version) {
      version = query.realm.store.version;
      rows = query.evaluate();
    }
    return rows;
  }

  @Override
  public E get(int location) {
    return rows().get(location);
  }

  @Override
  public int size() {
    return rows().size();
  }

  @Override
  public boolean isValid() {
    return !query.realm.isClosed();
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  /** The async load: the rows are read and the listeners hear the first time. */
  void load() {
    if (loaded || !isValid()) {
      return;
    }
    loaded = true;
    for (RealmStore.Listener<RealmResults<?>> l : RealmStore.listenersOf(query.realm.store.resultsListeners, this)) {
      deliver(l.listener);
    }
  }

  @SuppressWarnings("unchecked")
  void deliver(Object listener) {
    if (listener instanceof RealmChangeListener) {
      ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
    } else {
      // The change set built here carries only its state, INITIAL before this result's first
      // delivery and UPDATE after, without the changed ranges Realm reports.
      final OrderedCollectionChangeSet.State state = delivered ? OrderedCollectionChangeSet.State.UPDATE : OrderedCollectionChangeSet.State.INITIAL;
      ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, () -> state);
    }
    delivered = true;
  }

  public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
    listen(listener);
  }

  public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
    listen(listener);
  }

  private void listen(Object listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    query.realm.checkIfValid();
    RealmStore.listen(query.realm.store.resultsListeners, new RealmStore.Listener<RealmResults<?>>(this, listener, query.realm));
  }

  public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
    unlisten(listener);
  }

  public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
    unlisten(listener);
  }

  private void unlisten(Object listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    RealmStore.unlisten(query.realm.store.resultsListeners, this, listener);
  }

  public void removeAllChangeListeners() {
    RealmStore.unlisten(query.realm.store.resultsListeners, this, null);
  }

  public boolean deleteAllFromRealm() {
    final List<E> all = new ArrayList<>(rows());
    for (E o : all) {
      o.deleteFromRealm();
    }
    return !all.isEmpty();
  }
}
