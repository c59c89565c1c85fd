// Stand-in for com.snappydb.SnappydbException (SnappyDB, a native LevelDB wrapper that cannot load
// here).
package com.snappydb;

public class SnappydbException extends Exception {
  public SnappydbException(String detailMessage) {
    super(detailMessage);
  }
}
