/*
 * Forwards every change notification from a Realm ordered collection to the SelectionState it was
 * built with, which then redraws all rows; the change set itself is ignored.
 */
package adapter;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

/** Redraws the adapter's rows whenever its collection changes. */
public final class SelectionChangeListener implements OrderedRealmCollectionChangeListener {

  public final SelectionState adapter;

  public SelectionChangeListener(final SelectionState adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onChange(final Object collection, final OrderedCollectionChangeSet changeSet) {
    adapter.notifyDataSetChanged();
  }
}
