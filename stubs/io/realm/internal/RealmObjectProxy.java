// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of the proxies Realm
// generates for model classes. Here no proxy class is generated, so models never implement it.
package io.realm.internal;

public interface RealmObjectProxy {
  void realm$injectObjectContext();
}
