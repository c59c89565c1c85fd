// Stand-in for io.realm.DynamicRealm (Realm Java): what a RealmMigration is handed while an older
// file is opened.
package io.realm;

public class DynamicRealm {
  private final RealmStore store;

  DynamicRealm(RealmStore store) {
    this.store = store;
  }

  public RealmSchema getSchema() {
    return new RealmSchema(store);
  }
}
