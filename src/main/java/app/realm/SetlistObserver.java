package app.realm;

/**
 * The stored setlists a page watches: the live results, and how many there are (a move or delete
 * action is offered only while there is more than one).
 */
public final class SetlistObserver {
  public Object results;
  public int lastIndex;
  public int count;
}
