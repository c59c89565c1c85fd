package playback;

import items.BookmarkItem;
import items.SongItem;

import lists.BookmarkList;

/**
 * The player's status (0 stopped, 1 playing, 2 paused, 3 ended) with its queue and current item;
 * posted sticky on every change.
 */
public final class PlayerStatusEvent {
  public final int status;
  public final BookmarkList bookmarks;
  public final BookmarkItem item;

  public PlayerStatusEvent(int status, BookmarkList bookmarks, BookmarkItem item) {
    this.status = status;
    this.bookmarks = bookmarks;
    this.item = item;
  }

  public final String getSongUuid() {
    return item != null ? ((SongItem) item).uuid : null;
  }

  @Override
  public String toString() {
    return "PlayerStatusEvent{status=" + status + ", songUuid=" + getSongUuid() + "}";
  }
}
