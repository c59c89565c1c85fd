// Stand-in for io.realm.OrderedCollectionChangeSet (Realm Java): passed to collection listeners;
// State tells the first delivery (INITIAL) from later ones (UPDATE).
package io.realm;

public interface OrderedCollectionChangeSet {
  enum State { INITIAL, UPDATE }

  State getState();
}
