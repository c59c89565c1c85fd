// Stand-in for com.snappydb.DB (SnappyDB): the string key-value calls the app makes.
package com.snappydb;

public interface DB {
  void put(String key, String value) throws SnappydbException;

  String get(String key) throws SnappydbException;

  boolean exists(String key) throws SnappydbException;

  void close() throws SnappydbException;
}
