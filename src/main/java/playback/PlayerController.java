/*
 * Owns one ExoPlayer and fans its state changes out to registered PlaybackController listeners.
 * The player is built on the main looper, with a renderers factory that routes audio through the
 * shared processor held in config. The play-when-ready and playback-state callbacks both call
 * handlePlaybackState. For each listener it maps the player state to a controller state (0 idle, 1
 * playing, 2 paused, 3 ended), loads bookmarks when a pending item becomes current, and picks the
 * next item when a track ends. It also manages noisyReceiver and audio focus, and saves the last
 * played list and item. getPosition masks the live position while a resume is pending or after an
 * end.
 */
package playback;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import android.content.Context;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;

import store.ReferrerSink;

import io.realm.RealmObject;
import io.realm.RealmQuery;

import items.BookmarkItem;
import items.SongItem;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

import app.measurement.MeasurementTask;

import app.setlist2.SetlistRealm;
import app.setlist2.SetlistSong;
import app.setlist2.SongGroup;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.player.PlayerService;

import lists.BookmarkList;

import app.engine.PsTsAudioProcessor;

public final class PlayerController implements Player.Listener {

    /**
     * Order matters: config must exist before PlayerFactory captures it, and the player must be
     * built before listeners are attached.
     */
    public PlayerController(Context context) {
        PsTsAudioProcessor config = new PsTsAudioProcessor();
        config.inputFormat = null;
        config.engineType = 1;
        config.engine = PsTsAudioProcessor.createEngine(1);
        this.config = config;
        ExoPlayer.Builder performanceObserver = new ExoPlayer.Builder(context);
        Looper mainLooper = Looper.getMainLooper();
        // With the main looper, player callbacks, and so handlePlaybackState, run on the main
        // thread.
        performanceObserver.setLooper(mainLooper);
        performanceObserver.setRenderersFactory(new PlayerFactory(context, this.config));
        this.player = performanceObserver.build();
        this.player.addListener(this);
        PlaybackLogger logger = new PlaybackLogger();
        this.player.addAnalyticsListener(logger);
        // A copy-on-write list lets the for-each loop in handlePlaybackState iterate a snapshot
        // even if listeners change meanwhile.
        this.listeners = new CopyOnWriteArrayList();
        // Starts at ExoPlayer's idle state (1), so a first callback reporting idle with
        // play-when-ready false counts as no change.
        this.lastPlaybackState = 1;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        player.getPlayWhenReady();
        // Re-reads the state from the player, so this callback and onPlayWhenReadyChanged take the
        // same path.
        handlePlaybackState(player.getPlaybackState());
    }

    /**
     * The state argument drives only the resume and end bookkeeping; the change filter and
     * listener updates use play-when-ready and state re-read from the player.
     */
    public final void handlePlaybackState(int state) {
        // On the ended state (4) the position is captured once, so getPosition can report it while
        // a resume is pending; -1 means nothing captured.
        if (state == 4 && pendingPosition == -1L) {
            pendingPosition = player.getCurrentPosition();
        }
        // While a resume is pending an ended state is dropped entirely, so listeners see no end
        // and nothing new is started.
        if (resumePending && state == 4) {
            return;
        }
        // Any other state clears the pending resume and the captured position and sets
        // playbackEnded. getPosition then returns 0 until the player is ready (3), which may
        // happen in this same call.
        if (resumePending) {
            resumePending = false;
            pendingPosition = -1L;
            playbackEnded = true;
        }
        if (playbackEnded && state == 3) {
            playbackEnded = false;
        }
        boolean isPlaying = player.getPlayWhenReady();
        int playerState = player.getPlaybackState();
        // Listeners are updated only when play-when-ready or the player state differs from the
        // last processed call.
        if (wasPlaying == isPlaying && lastPlaybackState == playerState) {
            return;
        }
        for (PlaybackController appConfig : (CopyOnWriteArrayList<PlaybackController>) listeners) {
            // A pending item becomes current only while the player is buffering or ready, never
            // while idle (1) or ended (4).
            if (appConfig.pendingItem != null && playerState != 1 && playerState != 4) {
                boolean bookmarkChanged = (appConfig.currentItem != appConfig.pendingItem);
                appConfig.currentItem = appConfig.pendingItem;
                appConfig.pendingItem = null;
                // Items are compared by reference; bookmarks reload only when a different object
                // becomes current.
                if (bookmarkChanged) {
                    ReferrerSink sink = appConfig.bookmarks;
                    ((ArrayMap) sink.byUuid).clear();
                    ((TreeMap) sink.byPosition).clear();
                    ((TreeMap) sink.byEndPosition).clear();
                    ServiceListener playerHost = appConfig.service;
                    String songUuid = ((SongItem) appConfig.currentItem).uuid;
                    PlayerService playerService = (PlayerService) playerHost;
                    playerService.getClass();
                    Logger.debug("fetchBookmarks - fetching bookmarks... - songUuid=%s", songUuid);
                    SetlistRealm setlistRealm = playerService.setlistRealm;
                    setlistRealm.realm.getClass();
                    String logMessage = "getFullSongSync - songUuid=" + songUuid;
                    long startTime = System.nanoTime();
                    SongGroup song;
                    try {
                        // The lookup runs synchronously on the calling thread; the finally block
                        // logs the elapsed time even if the query throws.
                        RealmQuery<SongGroup> query = setlistRealm.realm.where(SongGroup.class);
                        query.equalTo("uuid", songUuid);
                        song = query.findFirst();
                    } finally {
                        long elapsedNanos = (System.nanoTime() - startTime);
                        // Converts nanoseconds to milliseconds, e.g. 2,500,000 ns is logged as 2.5
                        // ms.
                        float elapsedMillis = (float)elapsedNanos / 1_000_000.0f;
                        Logger.debug("%s - %.1f ms", logMessage, elapsedMillis);
                    }
                    ArrayList bookmarksList2 = new ArrayList();
                    // A missing or invalidated song leaves the list empty, so the sink ends up
                    // with only its last marker.
                    if (song == null || !RealmObject.isValid(song)) {
                        Logger.debug("fetchBookmarks - oops - song=%s", song);
                    } else {
                        Iterator<SetlistSong> bookmarkIterator = ((Iterable<SetlistSong>) song.getItems()).iterator();
                        while (bookmarkIterator.hasNext()) {
                            SetlistSong setlistSong = bookmarkIterator.next();
                            Bookmark bookmark;
                            // Stored type 0 keeps its title, type 1 becomes bookmark type 3 named
                            // A, and type 2 becomes type 4 named B. Any other type throws out of
                            // handlePlaybackState, so wasPlaying and lastPlaybackState are not
                            // saved.
                            if (setlistSong.getType() == 0) {
                                bookmark = new Bookmark(0, setlistSong.getAddedAt(), setlistSong.getUuid(), setlistSong.getTitle());
                            } else if (setlistSong.getType() == 1) {
                                bookmark = new Bookmark(3, setlistSong.getAddedAt(), setlistSong.getUuid(), "A");
                            } else if (setlistSong.getType() == 2) {
                                bookmark = new Bookmark(4, setlistSong.getAddedAt(), setlistSong.getUuid(), "B");
                            } else {
                                throw new IllegalStateException("invalid bookmark type");
                            }
                            bookmarksList2.add(bookmark);
                        }
                    }
                    int bookmarkCount = bookmarksList2.size();
                    Logger.debug("fetchBookmarks - bookmarks fetched! - count=%d, songUuid=%s", bookmarkCount, songUuid);
                    ReferrerSink sink2 = appConfig.bookmarks;
                    long addedAt = ((SongItem) appConfig.currentItem).duration;
                    ((ArrayMap) sink2.byUuid).clear();
                    ((TreeMap) sink2.byPosition).clear();
                    ((TreeMap) sink2.byEndPosition).clear();
                    sink2.startMark = null;
                    sink2.endMark = null;
                    // owner is detached while the bookmarks are added and restored before a single
                    // notifyBookmarksChanged call for the whole batch.
                    PlaybackController currentConfig = (PlaybackController) sink2.owner;
                    sink2.owner = null;
                    // last is a type-0 marker with a fixed identifier, placed at the song's
                    // duration before the real bookmarks are added.
                    sink2.last = new Bookmark(0, addedAt, "c254ab0d-276b-492f-9b01-2b8db5c5641b", "");
                    Iterator<Bookmark> bookmarkIterator2 = bookmarksList2.iterator();
                    while (bookmarkIterator2.hasNext()) {
                        sink2.add(bookmarkIterator2.next());
                    }
                    sink2.owner = currentConfig;
                    appConfig.notifyBookmarksChanged();
                }
            }
            // preparing ends at the first ready state (3).
            if (appConfig.preparing && playerState == 3) {
                appConfig.preparing = false;
            }
            int oldState = appConfig.state;
            int newState;
            // Idle maps to 0, or to 3 once if a stop was flagged; buffering or ready map to 1 when
            // play-when-ready is set and to 2 otherwise; ended maps to 3.
            if (playerState == 1) {
                newState = 0;
                if (appConfig.stopped) {
                    appConfig.stopped = false;
                    newState = 3;
                }
            } else if (playerState != 4) {
                newState = isPlaying ? 1 : 2;
            } else {
                newState = 3;
                if (appConfig.bookmarkList != null && appConfig.currentItem != null) {
                    // playbackMode chooses what plays after an end. Every branch that calls
                    // playItem skips the rest of this listener's update with continue, so its
                    // state stays unchanged until the next callback.
                    int sourceType = appConfig.playbackMode;
                    PlayerController controller = appConfig.player;
                    if (sourceType != 0) {
                        if (sourceType == 1) {
                            // Mode 1 reloads the current item without autoplay.
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, false);
                            continue;
                        } else if (sourceType != 3) {
                            // Any mode other than 0, 1 or 3 reloads the current item and plays it.
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, true);
                            continue;
                        } else {
                            // Mode 3 plays siblingItem's item with the current play-when-ready, or
                            // else the list's first item. With an empty list nothing starts and
                            // the listener settles in state 3.
                            BookmarkItem prevBookmark = appConfig.siblingItem();
                            if (prevBookmark != null) {
                                SongItem b = (SongItem)prevBookmark;
                                boolean bl = controller.player.getPlayWhenReady();
                                appConfig.playItem(b.uuid, bl);
                                continue;
                            } else if (((List) appConfig.bookmarkList.items).size() > 0) {
                                appConfig.playItem(((SongItem)appConfig.bookmarkList.getItem(0)).uuid, controller.player.getPlayWhenReady());
                                continue;
                            }
                        }
                    } else {
                        // Mode 0 plays siblingItem's item with the current play-when-ready, or
                        // else reloads the current item paused.
                        BookmarkItem prevBookmark = appConfig.siblingItem();
                        if (prevBookmark != null) {
                            SongItem b = (SongItem)prevBookmark;
                            boolean bl = controller.player.getPlayWhenReady();
                            appConfig.playItem(b.uuid, bl);
                            continue;
                        } else {
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, false);
                            continue;
                        }
                    }
                }
            }
            // receiverRegistered keeps noisyReceiver from being registered twice or unregistered
            // when not registered.
            if (oldState == 0 && newState != 0 && appConfig.receiverRegistered == false) {
                appConfig.context.registerReceiver(appConfig.noisyReceiver, appConfig.intentFilter);
                appConfig.receiverRegistered = true;
            }
            // Returning to idle drops the list and item, resets the looper task's target and
            // unregisters the receiver.
            if (oldState != 0 && newState == 0) {
                appConfig.bookmarkList = null;
                appConfig.currentItem = null;
                MeasurementTask b = appConfig.looper;
                b.getClass();
                b.target = new LooperInfo();
                if (appConfig.receiverRegistered) {
                    appConfig.context.unregisterReceiver(appConfig.noisyReceiver);
                    appConfig.receiverRegistered = false;
                }
            }
            // Entering ended clears the current item and resets the looper target but keeps the
            // list, so a later item can still be chosen from it.
            if (oldState != 3 && newState == 3) {
                appConfig.currentItem = null;
                MeasurementTask b = appConfig.looper;
                b.getClass();
                b.target = new LooperInfo();
            }
            // Focus is given up only when fully held (2), and focusState is cleared only if
            // abandonAudioFocus returns 1, the granted result.
            if (oldState == 1 && newState != 1) {
                AudioFocusHandler focusHandler = appConfig.audioFocus;
                focusHandler.getClass();
                Logger.debug("giveUpAudioFocus");
                if (focusHandler.focusState == 2 && focusHandler.audioManager.abandonAudioFocus(focusHandler) == 1) {
                    focusHandler.focusState = 0;
                }
            }
            if (oldState != 1 && newState == 1) {
                MeasurementTask b = appConfig.looper;
                b.onStateChanged(newState);
            }
            appConfig.state = newState;
            // Hosts are notified when either the state or the current item object differs from the
            // last notification.
            if (newState != appConfig.lastNotifiedState || appConfig.currentItem != appConfig.lastNotifiedItem) {
                CopyOnWriteArrayList hosts = appConfig.listeners;
                int hostCount = hosts.size();
                for (int m = 0; m < hostCount; m++) {
                    PlaybackListener binding = (PlaybackListener)hosts.get(m);
                    // Each host is cast to PlayerService, so a listener of another type throws
                    // ClassCastException here.
                    PlayerService service = (PlayerService)binding;
                    service.updatePlaybackState();
                    PlaybackController playerConfig = service.playbackController;
                    BookmarkList activeConfig = playerConfig.bookmarkList;
                    BookmarkItem currentBookmark = playerConfig.currentItem;
                    if (activeConfig == null || currentBookmark == null) {
                        continue;
                    }
                    String lastPlaylistUuid = service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", null);
                    String activeUuid = activeConfig.currentUuid;
                    // Skips writing when both stored identifiers already match the active list and
                    // item.
                    if (activeUuid.equals(lastPlaylistUuid) && ((SongItem) currentBookmark).uuid.equals(service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_ITEM_UUID", null))) {
                        continue;
                    }
                    service.preferences.sharedPreferences.edit().putString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", activeUuid).apply();
                    String bookmarkUuid = ((SongItem)currentBookmark).uuid;
                    service.preferences.sharedPreferences.edit().putString("PLAYER_LAST_PLAYED_ITEM_UUID", bookmarkUuid).apply();
                }
                // Recorded after notifying, so the next call can tell whether anything changed.
                appConfig.lastNotifiedState = appConfig.state;
                appConfig.lastNotifiedItem = appConfig.currentItem;
            }
        }
        // Kept for the change filter on the next call.
        wasPlaying = isPlaying;
        lastPlaybackState = playerState;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        player.getPlayWhenReady();
        handlePlaybackState(player.getPlaybackState());
    }

    /**
     * Example: an end captured at 42,000 while a resume is pending returns 42,000. After a
     * non-ended state clears the resume it returns 0 until ready. With a resume pending but
     * nothing captured it also returns 0.
     */
    public final long getPosition() {
        if (resumePending && pendingPosition != -1L) {
            return pendingPosition;
        }
        if (resumePending || playbackEnded) {
            return 0L;
        }
        return player.getCurrentPosition();
    }

    public final boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public final void seekTo(long positionMs) {
        long duration = player.getDuration();
        // C.TIME_UNSET means the duration is unknown, so the target is passed through; otherwise
        // it is capped at the end, e.g. 90,000 on a 60,000 track seeks to 60,000.
        long clamped = duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration);
        // Seeks within the current media item, keeping the playlist position.
        player.seekTo(player.getCurrentMediaItemIndex(), clamped);
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override public void onMediaMetadataChanged(MediaMetadata playbackParameters) { }
    @Override public void onCues(CueGroup cues) { }
    /**
     * Runs once per registered listener. A content-source FileNotFoundException is only logged;
     * any other error is reported and shown as a long toast in that listener's context.
     */
    @Override public void onPlayerError(PlaybackException playbackException) {
        Logger.warn("onPlayerError - error=%s", playbackException);

        CopyOnWriteArrayList listenerList = listeners;
        int length = listenerList.size();
        for (int i = 0; i < length; i++) {
            PlaybackController appConfig = (PlaybackController) listenerList.get(i);
            if ((playbackException.getCause() instanceof androidx.media3.datasource.ContentDataSource.ContentDataSourceException)
                    && ((androidx.media3.datasource.ContentDataSource.ContentDataSourceException) playbackException.getCause()).getCause() instanceof FileNotFoundException) {
                Logger.warn("onError - ExoPlayerWrapper threw FileNotFoundException - e=%s", playbackException);
            } else {
                Logger.report(ReportedException.withCause(playbackException, "onError - ExoPlayerWrapper errored out"));
                Toast.makeText(appConfig.context, 2131951949, 1).show();
            }
        }
    }
    @Override public void onIsLoadingChanged(boolean b) { }
    @Override public void onSurfaceSizeChanged(int i, int i2) { }
    @Override public void onAudioAttributesChanged(AudioAttributes event) { }
    @Override public void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int i) { }
    @Override public void onDeviceInfoChanged(DeviceInfo event) { }
    @Override public void onMetadata(Metadata event) { }
    @Override public void onVideoSizeChanged(VideoSize event) { }
    @Override public void onTrackSelectionParametersChanged(TrackSelectionParameters event) { }
    @Override public void onAvailableCommandsChanged(Player.Commands event) { }
    @Override public void onLoadingChanged(boolean b) { }
    @Override public void onRepeatModeChanged(int i) { }
    @Override public void onPlaybackSuppressionReasonChanged(int i) { }
    @Override public void onShuffleModeEnabledChanged(boolean b) { }
    @Override public void onAudioSessionIdChanged(int i) { }
    @Override public void onSkipSilenceEnabledChanged(boolean b) { }
    @Override public void onRenderedFirstFrame() { }
    @Override public void onIsPlayingChanged(boolean b) { }
    @Override public void onCues(List list) { }
    @Override public void onDeviceVolumeChanged(int i, boolean b) { }
    @Override public void onVolumeChanged(float f) { }
    @Override public void onPlayerErrorChanged(PlaybackException playbackException) { }
    @Override public void onMediaItemTransition(MediaItem event, int i) { }
    @Override public void onPlaybackParametersChanged(PlaybackParameters event) { }
    @Override public void onPlaylistMetadataChanged(MediaMetadata event) { }
    @Override public void onTracksChanged(Tracks event) { }
    @Override public void onTimelineChanged(Timeline event, int i) { }

    /**
     * -1 means no end position has been captured.
     */
    public long pendingPosition = -1L;
    /**
     * While true, ended states are dropped and getPosition returns the captured position.
     */
    public boolean resumePending;
    public boolean playbackEnded;
    /**
     * Play-when-ready as seen by the last call that passed the change filter.
     */
    public boolean wasPlaying;
    public int playbackState = 1;
    public final PsTsAudioProcessor config;
    public final ExoPlayer player;
    public final CopyOnWriteArrayList listeners;
    /**
     * ExoPlayer state as seen by the last call that passed the change filter.
     */
    public int lastPlaybackState;
    public float volume = 1.0F;
    public float speed = 1.0F;
    public float pitch = 1.0F;
}
