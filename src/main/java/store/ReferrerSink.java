package store;

import android.content.Context;
import android.util.ArrayMap;

import analytics.CallbackAdapter;

import app.setlist2.SetlistSong;

import items.SongItem;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.ralvivik.riffstudio.player.PlayerService;

import playback.Bookmark;
import playback.PlaybackController;

import preferences.PreferenceStore;

import waveform.BookmarkChangeEvent;

/**
 * The bookmarks of the current song: by uuid and by position (byEndPosition in reverse order),
 * with the A (type 3) and B (type 4) marks and a base bookmark at the song's end. Each change
 * tells the owner, when there is one; addBookmark, put and remove also store the change and post
 * a BookmarkChangeEvent.
 */
public final class ReferrerSink {
  public final ArrayMap<String, Bookmark> byUuid = new ArrayMap<>();
  public final TreeMap<Long, Bookmark> byPosition = new TreeMap<>();
  public final TreeMap<Long, Bookmark> byEndPosition = new TreeMap<>(Collections.reverseOrder());
  public final Context context;
  public final PreferenceStore preferences;
  public Bookmark startMark;
  public Bookmark endMark;
  public Bookmark last;
  public Object owner;

  public ReferrerSink(PlaybackController owner) {
    this.owner = owner;
    this.context = owner.context;
    this.preferences = owner.preferences;
  }

  public final void add(Bookmark bookmark) {
    byUuid.put(bookmark.uuid, bookmark);
    if (bookmark.type == 3) {
      startMark = bookmark;
    } else if (bookmark.type == 4) {
      endMark = bookmark;
    } else {
      byPosition.put(bookmark.position, bookmark);
      byEndPosition.put(bookmark.position, bookmark);
    }
    if (owner != null) {
      ((PlaybackController) owner).notifyBookmarksChanged();
    }
  }

  /** Adds a new bookmark and stores it with the song's bookmarks (its SongGroup). */
  public final void addBookmark(Bookmark bookmark, int changeType) {
    add(bookmark);
    final PlaybackController controller = (PlaybackController) owner;
    final PlayerService service = (PlayerService) controller.service;
    final String songUuid = ((SongItem) controller.currentItem).uuid;
    service.setlistRealm.realm.executeTransactionAsync(new CallbackAdapter(songUuid, 25, bookmark), null, null);
    service.sessionComponent.post(new BookmarkChangeEvent(changeType, bookmark));
  }

  /** Puts a bookmark in place of the one with its uuid (a new name or position). */
  public final void put(Bookmark bookmark) {
    final Bookmark previous = byUuid.get(bookmark.uuid);
    if (previous != null) {
      byPosition.remove(previous.position);
      byEndPosition.remove(previous.position);
    }
    add(bookmark);
    final PlaybackController controller = (PlaybackController) owner;
    final PlayerService service = (PlayerService) controller.service;
    service.setlistRealm.realm.executeTransactionAsync(realm -> {
      final SetlistSong stored = realm.where(SetlistSong.class).equalTo("uuid", bookmark.uuid).findFirst();
      if (stored != null) {
        stored.setTitle(bookmark.name);
        stored.setAddedAt((int) bookmark.position);
      }
    }, null, null);
    service.sessionComponent.post(new BookmarkChangeEvent(1, bookmark));
  }

  /** Removes the bookmark uuid; notify posts its removal. */
  public final void removeBookmark(String uuid, boolean notify) {
    final Bookmark bookmark = byUuid.remove(uuid);
    if (bookmark == null) {
      return;
    }
    if (bookmark == startMark) {
      startMark = null;
    } else if (bookmark == endMark) {
      endMark = null;
    } else {
      byPosition.remove(bookmark.position);
      byEndPosition.remove(bookmark.position);
    }
    final PlaybackController controller = (PlaybackController) owner;
    controller.notifyBookmarksChanged();
    if (notify) {
      ((PlayerService) controller.service).sessionComponent.post(new BookmarkChangeEvent(2, bookmark));
    }
  }

  /** The bookmark right before position, or null. */
  public final Bookmark findByPosition(long position) {
    final Map.Entry<Long, Bookmark> entry = byPosition.lowerEntry(position);
    return entry != null ? entry.getValue() : null;
  }
}
