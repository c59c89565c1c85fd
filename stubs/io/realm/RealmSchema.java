// Stand-in for io.realm.RealmSchema (Realm Java): the classes of a file, by their simple name.
package io.realm;

public class RealmSchema {
  private final RealmStore store;

  RealmSchema(RealmStore store) {
    this.store = store;
  }

  public RealmObjectSchema get(String className) {
    return new RealmObjectSchema(store, className);
  }
}
