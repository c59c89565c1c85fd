package waveform;

import playback.Bookmark;

/**
 * A bookmark of the playing song was added (changeType 0), moved or renamed (1) or removed (2).
 */
public final class BookmarkChangeEvent {
  public final int changeType;
  public final Bookmark bookmark;

  public BookmarkChangeEvent(int changeType, Bookmark bookmark) {
    this.changeType = changeType;
    this.bookmark = bookmark;
  }
}
