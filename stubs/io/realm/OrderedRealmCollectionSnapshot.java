// Stand-in for io.realm.OrderedRealmCollectionSnapshot (Realm Java): a fixed copy of a
// collection, safe to iterate while its elements are deleted.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class OrderedRealmCollectionSnapshot<E> extends ArrayList<E> {
  OrderedRealmCollectionSnapshot(Collection<E> collection) {
    super(collection);
  }
}
