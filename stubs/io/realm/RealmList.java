// Stand-in for io.realm.RealmList (Realm Java): a model's to-many field. The list a managed object
// holds is the one RealmStore keeps; its listeners hear after commits that changed it.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
  /** Set while the list is a managed object's field. */
  transient RealmObject owner;
  private boolean delivered;

  public RealmList() {
  }

  /** An unmanaged list is always valid; a managed one while its owner is. */
  @Override
  public boolean isValid() {
    return owner == null || RealmObject.isValid(owner);
  }

  @Override
  public boolean isLoaded() {
    return true;
  }

  public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
    listen(listener);
  }

  public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
    listen(listener);
  }

  private void listen(Object listener) {
    if (listener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    if (owner == null) {
      throw new UnsupportedOperationException("This method is only available in managed mode.");
    }
    RealmStore.listen(owner.store.listListeners, new RealmStore.Listener<RealmList<?>>(this, listener, null));
  }

  public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
    unlisten(listener);
  }

  public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
    unlisten(listener);
  }

  private void unlisten(Object listener) {
    if (owner != null) {
      RealmStore.unlisten(owner.store.listListeners, this, listener);
    }
  }

  @SuppressWarnings("unchecked")
  void deliver(Object listener) {
    if (listener instanceof RealmChangeListener) {
      ((RealmChangeListener<RealmList<E>>) listener).onChange(this);
    } else {
      final OrderedCollectionChangeSet.State state = delivered ? OrderedCollectionChangeSet.State.UPDATE : OrderedCollectionChangeSet.State.INITIAL;
      ((OrderedRealmCollectionChangeListener<RealmList<E>>) listener).onChange(this, () -> state);
    }
    delivered = true;
  }

  /** Deletes every element from the Realm, which also empties this list. */
  public void deleteAllFromRealm() {
    for (Object e : new ArrayList<>(this)) {
      ((RealmObject) e).deleteFromRealm();
    }
    clear();
  }

  public OrderedRealmCollectionSnapshot<E> createSnapshot() {
    return new OrderedRealmCollectionSnapshot<>(this);
  }
}
