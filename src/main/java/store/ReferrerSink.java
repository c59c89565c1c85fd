package store;

import android.util.ArrayMap;

import java.util.TreeMap;

import playback.Bookmark;
import playback.PlaybackController;

/**
 * The bookmarks of the current song: by uuid and by position, with the A (type 3) and B (type 4)
 * marks and a base bookmark at the song's end. Each add tells the owner, when there is one.
 */
public final class ReferrerSink {
  public final ArrayMap<String, Bookmark> byUuid = new ArrayMap<>();
  public final TreeMap<Long, Bookmark> byPosition = new TreeMap<>();
  public final TreeMap<Long, Bookmark> byEndPosition = new TreeMap<>();
  public Bookmark startMark;
  public Bookmark endMark;
  public Bookmark baseBookmark;
  public Object owner;

  public ReferrerSink(PlaybackController owner) {
    this.owner = owner;
  }

  public final void add(Bookmark bookmark) {
    byUuid.put(bookmark.uuid, bookmark);
    if (bookmark.type == 3) {
      startMark = bookmark;
    } else if (bookmark.type == 4) {
      endMark = bookmark;
    } else {
      byPosition.put(bookmark.position, bookmark);
    }
    if (owner != null) {
      ((PlaybackController) owner).notifyBookmarksChanged();
    }
  }
}
