package lists;

import items.BookmarkItem;
import items.SongItem;

import java.util.List;

/**
 * The player's queue: the songs of the setlist currentUuid, in order.
 */
public final class BookmarkList {
  public final String currentUuid;
  public final List<BookmarkItem> items;

  public BookmarkList(String currentUuid, List<BookmarkItem> items) {
    this.currentUuid = currentUuid;
    this.items = items;
  }

  /** Null past either end of the queue. */
  public final BookmarkItem getItem(int index) {
    return index >= 0 && index < items.size() ? items.get(index) : null;
  }

  public final BookmarkItem findItem(String uuid) {
    for (BookmarkItem item : items) {
      if (((SongItem) item).uuid.equals(uuid)) {
        return item;
      }
    }
    return null;
  }
}
