package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;

import app.infra.RiffPreferences;
import app.player.RealmChangeListener;
import app.setlist2.Song;
import app.measurement.MeasurementTask;


import items.BookmarkItem;
import items.SongItem;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import lists.BookmarkList;

import logging.Logger;

import net.ralvivik.riffstudio.player.PlayerService;

import preferences.PreferenceStore;

import scheduler.PlaybackScheduler;

import store.ReferrerSink;

import waveform.WaveformRefreshEvent;

/**
 * The player as its clients see it: a queue (bookmarkList) of songs, the item playing, a state (0
 * stopped, 1 playing, 2 paused, 3 ended) kept by PlayerController, the song's bookmarks, the A-B
 * looper and audio focus.
 */
public final class PlaybackController {
  public final Context context;
  public final PlayerController player;
  public final PreferenceStore preferences;
  public final RiffPreferences riffPreferences;
  public final AudioFocusHandler audioFocus;
  public final ReferrerSink bookmarks;
  public final MeasurementTask looper;
  public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
  public final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Logger.info("onReceive - audio becoming noisy, pausing");
      player.setPlayWhenReady(false);
    }
  };
  public ServiceListener service;
  /** The media session's view of the queue; connected while the service's session is built on it. */
  public final SessionNavigator navigator;
  public boolean connected;
  public BookmarkList bookmarkList;
  public BookmarkItem currentItem;
  public BookmarkItem pendingItem;
  public BookmarkItem lastNotifiedItem;
  public int state;
  public int lastNotifiedState;
  public int playbackMode;
  public boolean preparing;
  public boolean stopped;
  public boolean resumeOnFocusGain;
  public boolean receiverRegistered;

  public PlaybackController(Context context, PlayerController player, PreferenceStore preferences, RiffPreferences riffPreferences) {
    this.context = context;
    this.player = player;
    this.preferences = preferences;
    this.riffPreferences = riffPreferences;
    this.audioFocus = new AudioFocusHandler(context, this);
    this.bookmarks = new ReferrerSink(this);
    this.looper = new MeasurementTask(this, null);
    this.navigator = new SessionNavigator(player.player, this);
    // The repeat mode (PLAYBACK_MODE 0 to 3) is kept between sessions.
    this.playbackMode = riffPreferences.getScopedPreferences("LocalPlayer").getInt("PLAYBACK_MODE", 0);
    player.listeners.add(this);
  }

  /** Puts the engine chosen in the settings on the player's audio processor. */
  public final void configure(int engineType) {
    player.config.setEngineType(engineType);
  }

  /** Plays itemUuid of setlist playlistUuid once that setlist's songs have loaded. */
  public final void loadSong(String playlistUuid, String itemUuid, boolean play) {
    Logger.debug("loadSong - playlistUuid=%s, itemUuid=%s, play=%b", playlistUuid, itemUuid, play);
    bookmarkList = null;
    final PlayerService playerService = (PlayerService) service;
    playerService.scheduler = new PlaybackScheduler(this, itemUuid, play);
    playerService.songUuid = playlistUuid;
    playerService.setlistRealm.findSetlist(playlistUuid).addChangeListener(new RealmChangeListener(1, playerService));
  }

  /** Plays songUuid of the loaded queue. */
  public final void performAction(String songUuid, boolean play) {
    playItem(songUuid, play);
  }

  /** Plays songUuid of another setlist. */
  public final void performItemAction(String setlistUuid, String songUuid, boolean play) {
    loadSong(setlistUuid, songUuid, play);
  }

  /** Prepares the queue's item uuid; it becomes currentItem once the player is ready. */
  public final void playItem(String uuid, boolean play) {
    final SongItem item = (SongItem) bookmarkList.findItem(uuid);
    Logger.debug("playItem - item=%s, play=%b", uuid, play);
    pendingItem = item;
    preparing = true;
    // The song's stored speed and pitch play with it.
    final Song song = ((PlayerService) service).setlistRealm.getSongSync(uuid);
    player.speed = song != null ? song.getSpeed() : 1.0F;
    player.pitch = song != null ? song.getPitch() : 1.0F;
    player.player.setPlaybackParameters(new PlaybackParameters(player.speed, player.pitch));
    player.player.setMediaItem(MediaItem.fromUri(item.uri));
    player.player.prepare();
    if (play) {
      startPlayback();
    } else {
      player.setPlayWhenReady(false);
    }
  }

  /** Asks for audio focus and plays; without the focus nothing starts. */
  public final void startPlayback() {
    Logger.info("play");
    if (audioFocus.focusState != 2) {
      // AUDIOFOCUS_REQUEST_GRANTED is 1.
      if (audioFocus.audioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != 1) {
        return;
      }
      audioFocus.focusState = 2;
    }
    player.setPlayWhenReady(true);
  }

  public final void pause() {
    Logger.info("pause");
    player.setPlayWhenReady(false);
  }

  public final void togglePlayPause() {
    if (player.isPlaying()) {
      pause();
    } else {
      startPlayback();
    }
  }

  public final void seekTo(long positionMs) {
    player.seekTo(positionMs);
  }

  /** Moves by PLAYBACK_SEEK_INTERVAL seconds (3 unless set). */
  public final void seekForward() {
    seekTo(player.getPosition() + riffPreferences.preferences.getInt("PLAYBACK_SEEK_INTERVAL", 3) * 1000L);
  }

  public final void seekBackward() {
    seekTo(Math.max(0L, player.getPosition() - riffPreferences.preferences.getInt("PLAYBACK_SEEK_INTERVAL", 3) * 1000L));
  }

  /** The next item of the queue, keeping play or pause; nothing after the last one. */
  public final void skipNext() {
    if (bookmarkList == null || currentItem == null) {
      return;
    }
    final BookmarkItem next = siblingItem();
    if (next != null) {
      playItem(((SongItem) next).uuid, player.isPlaying());
    }
  }

  /** The item before the current one, or the current one from its start when it is the first. */
  public final void skipPrevious() {
    if (bookmarkList == null || currentItem == null) {
      return;
    }
    final BookmarkItem previous = bookmarkList.getItem(((SongItem) currentItem).index - 1);
    if (previous == null) {
      seekTo(0L);
    } else {
      playItem(((SongItem) previous).uuid, player.isPlaying());
    }
  }

  /** The item after the current one in the queue, or null. */
  public final BookmarkItem siblingItem() {
    return bookmarkList.getItem(((SongItem) currentItem).index + 1);
  }

  public final ArrayList<Bookmark> getBookmarks() {
    return new ArrayList<>(bookmarks.byUuid.values());
  }

  /**
   * A loop between two bookmarks (the advanced interface's) stays as it is; otherwise the A and B
   * marks make the loop. It runs while playing.
   */
  public final void notifyBookmarksChanged() {
    final LooperInfo info = (LooperInfo) looper.target;
    if (info.start == null || info.start.type == 3) {
      final long duration = currentItem != null ? ((SongItem) currentItem).duration : 0L;
      looper.target = new LooperInfo(bookmarks.startMark, bookmarks.endMark, duration);
    }
    updateLooper();
  }

  public final void updateLooper() {
    looper.onStateChanged(state);
    if (service != null) {
      ((PlayerService) service).sessionComponent.post(new WaveformRefreshEvent());
    }
  }

  /**
   * The A-B button: sets the A mark at the position, then the B mark at a later position (the loop
   * runs), then clears both.
   */
  public final void toggleLooper() {
    if (currentItem == null) {
      return;
    }
    final long position = player.getPosition();
    if (bookmarks.startMark == null) {
      bookmarks.addBookmark(new Bookmark(3, position, UUID.randomUUID().toString(), "A"), 0);
    } else if (bookmarks.endMark == null) {
      if (position > bookmarks.startMark.position) {
        bookmarks.addBookmark(new Bookmark(4, position, UUID.randomUUID().toString(), "B"), 0);
      }
    } else {
      bookmarks.removeBookmark(bookmarks.endMark.uuid, true);
      bookmarks.removeBookmark(bookmarks.startMark.uuid, true);
    }
  }

  /**
   * Moves the bookmark uuid BOOKMARK_MOVE_INTERVAL ms later (forward) or earlier, within the song;
   * with AUTO_SEEK_WHEN_EDITING the player follows it.
   */
  public final void moveBookmark(String uuid, boolean forward) {
    final Bookmark bookmark = bookmarks.byUuid.get(uuid);
    if (bookmark == null || currentItem == null) {
      return;
    }
    final int interval = preferences.sharedPreferences.getInt("BOOKMARK_MOVE_INTERVAL", 50);
    final long moved = bookmark.position + (forward ? interval : -interval);
    final long position = Math.max(0L, Math.min(((SongItem) currentItem).duration, moved));
    bookmarks.put(new Bookmark(bookmark.type, position, bookmark.uuid, bookmark.name));
    if (preferences.sharedPreferences.getBoolean("AUTO_SEEK_WHEN_EDITING", true)) {
      seekTo(position);
    }
  }
}
