package playback;

import A0.M_2;
import A0.t_2;

import B0.q_2;

import android.content.Context;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;

import bookmarks.ReferrerSink;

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

import playlist.ConfigSourceHolder;

import t0.F_2;
import t0.I_2;
import t0.K;
import t0.N_2;
import t0.P_2;
import t0.Q_2;
import t0.S_2;
import t0.T_2;
import t0.d0_2;
import t0.j0_2;
import t0.l0_2;
import t0.n0_2;

public final class PlayerController implements S_2 {

    public PlayerController(Context context) {
        o6.a_2 config = new o6.a_2();
        config.A = null;
        config.v = 1;
        config.w = o6.a_2.j(1);
        this.config = config;
        t_2 performanceObserver = new t_2(context);
        Looper mainLooper = Looper.getMainLooper();
        boolean isEnabled = !performanceObserver.v;
        w0.b_2.h(isEnabled);
        mainLooper.getClass();
        performanceObserver.i = mainLooper;
        performanceObserver.b(new PlayerFactory(context, this.config));
        this.player = performanceObserver.a();
        this.player.G.a(this);
        PlaybackLogger logger = new PlaybackLogger();
        q_2 analyticsCollector = this.player.M;
        analyticsCollector.A.a(logger);
        this.listeners = new CopyOnWriteArrayList();
        this.lastPlaybackState = 1;
    }

    @Override
    public void v(int state) {
        player.J();
        handlePlaybackState(player.f());
    }

    public final void handlePlaybackState(int state) {
        // The first time state 4 is seen, the position is captured; -1 means nothing is captured
        // yet.
        if (state == 4 && pendingPosition == -1L) {
            pendingPosition = player.V0();
        }
        // While a resume is pending, state 4 is swallowed with no listener updates.
        if (resumePending && state == 4) {
            return;
        }
        // Any other state ends the pending resume. getCurrentPosition then reports 0 until state 3
        // clears playbackEnded.
        if (resumePending) {
            resumePending = false;
            pendingPosition = -1L;
            playbackEnded = true;
        }
        if (playbackEnded && state == 3) {
            playbackEnded = false;
        }
        boolean isPlaying = player.J();
        int playerState = player.f();
        // Listeners are only updated when the playing flag or the state differs from the last
        // pass.
        if (wasPlaying == isPlaying && lastPlaybackState == playerState) {
            return;
        }
        for (AppConfig appConfig : (CopyOnWriteArrayList<AppConfig>) listeners) {
            // A pending item becomes current only once the state is neither 1 nor 4.
            if (appConfig.pendingItem != null && playerState != 1 && playerState != 4) {
                boolean bookmarkChanged = (appConfig.currentItem != appConfig.pendingItem);
                appConfig.currentItem = appConfig.pendingItem;
                appConfig.pendingItem = null;
                // Bookmarks are reloaded only when the item reference actually changed.
                if (bookmarkChanged) {
                    ReferrerSink sink = appConfig.bookmarks;
                    ((ArrayMap) sink.byUuid).clear();
                    ((TreeMap) sink.byPosition).clear();
                    ((TreeMap) sink.byEndPosition).clear();
                    PlayerHost playerHost = appConfig.host;
                    String songUuid = ((SongItem) appConfig.currentItem).uuid;
                    PlayerService playerService = (PlayerService) playerHost;
                    playerService.getClass();
                    Logger.debug("fetchBookmarks - fetching bookmarks... - songUuid=%s", songUuid);
                    SetlistRealm setlistRealm = playerService.playbackHelper;
                    setlistRealm.realm.getClass();
                    String logMessage = "getFullSongSync - songUuid=" + songUuid;
                    long startTime = System.nanoTime();
                    SongGroup song;
                    try {
                        RealmQuery<SongGroup> query = setlistRealm.realm.where(SongGroup.class);
                        query.equalTo("uuid", songUuid);
                        song = query.findFirst();
                    } finally {
                        // Timing is logged even if the query throws; for example, 2,500,000 ns is
                        // logged as 2.5 ms.
                        long elapsedNanos = (System.nanoTime() - startTime);
                        float elapsedMillis = (float)elapsedNanos / 1_000_000.0f;
                        Logger.output.log(3, new Object[]{logMessage, elapsedMillis});
                    }
                    ArrayList bookmarksList2 = new ArrayList();
                    // A missing or invalid song yields an empty list, so the sink is still reset
                    // below.
                    if (song == null || !RealmObject.isValid(song)) {
                        Logger.debug("fetchBookmarks - oops - song=%s", song);
                    } else {
                        Iterator<SetlistSong> bookmarkIterator = ((Iterable<SetlistSong>) song.getItems()).iterator();
                        while (bookmarkIterator.hasNext()) {
                            SetlistSong setlistSong = bookmarkIterator.next();
                            Bookmark bookmark;
                            // Types map 0→0 (title), 1→3 ("A") and 2→4 ("B"). Any other type
                            // throws and aborts the remaining listeners.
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
                    // The base bookmark is placed at the item's duration.
                    long addedAt = ((SongItem) appConfig.currentItem).duration;
                    ((ArrayMap) sink2.byUuid).clear();
                    ((TreeMap) sink2.byPosition).clear();
                    ((TreeMap) sink2.byEndPosition).clear();
                    sink2.startMark = null;
                    sink2.endMark = null;
                    // The owner is detached for the bulk add and restored afterwards, followed by
                    // a single change notification.
                    AppConfig currentConfig = (AppConfig) sink2.owner;
                    sink2.owner = null;
                    sink2.baseBookmark = new Bookmark(0, addedAt, "c254ab0d-276b-492f-9b01-2b8db5c5641b", "");
                    Iterator<Bookmark> bookmarkIterator2 = bookmarksList2.iterator();
                    while (bookmarkIterator2.hasNext()) {
                        sink2.add(bookmarkIterator2.next());
                    }
                    sink2.owner = currentConfig;
                    appConfig.notifyBookmarksChanged();
                }
            }
            if (appConfig.preparing && playerState == 3) {
                appConfig.preparing = false;
            }
            int oldState = appConfig.state;
            int newState;
            // Mapping: 1→0 (or 3 once after a stop request), 4→3, and other states become 1 if
            // playing, else 2.
            if (playerState == 1) {
                newState = 0;
                if (appConfig.stopRequested) {
                    appConfig.stopRequested = false;
                    newState = 3;
                }
            } else if (playerState != 4) {
                newState = isPlaying ? 1 : 2;
            } else {
                newState = 3;
                // At state 4 with a playlist and an item, repeatMode picks what plays next. Each
                // branch that calls playItem continues, skipping the state and notification
                // updates for this listener.
                if (appConfig.playlist != null && appConfig.currentItem != null) {
                    int sourceType = appConfig.repeatMode;
                    PlayerController controller = appConfig.controller;
                    if (sourceType != 0) {
                        // Mode 1 restarts the current item paused; modes other than 0, 1 and 3
                        // restart it playing.
                        if (sourceType == 1) {
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, false);
                            continue;
                        } else if (sourceType != 3) {
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, true);
                            continue;
                        } else {
                            BookmarkItem prevBookmark = appConfig.siblingItem();
                            if (prevBookmark != null) {
                                SongItem b = (SongItem)prevBookmark;
                                boolean bl = controller.player.J();
                                appConfig.playItem(b.uuid, bl);
                                continue;
                            } else if (((List) appConfig.playlist.items).size() > 0) {
                                appConfig.playItem(((SongItem)appConfig.playlist.itemAt(0)).uuid, controller.player.J());
                                continue;
                            }
                        }
                    } else {
                        // Mode 0 moves to the sibling item, or else restarts the current item
                        // paused.
                        BookmarkItem prevBookmark = appConfig.siblingItem();
                        if (prevBookmark != null) {
                            SongItem b = (SongItem)prevBookmark;
                            boolean bl = controller.player.J();
                            appConfig.playItem(b.uuid, bl);
                            continue;
                        } else {
                            appConfig.playItem(((SongItem) appConfig.currentItem).uuid, false);
                            continue;
                        }
                    }
                }
            }
            // The flag prevents registering the receiver twice.
            if (oldState == 0 && newState != 0 && appConfig.receiverRegistered == false) {
                appConfig.context.registerReceiver(appConfig.receiver, appConfig.intentFilter);
                appConfig.receiverRegistered = true;
            }
            // Returning to 0 drops the playlist and the item, resets the status and unregisters
            // the receiver.
            if (oldState != 0 && newState == 0) {
                appConfig.playlist = null;
                appConfig.currentItem = null;
                MeasurementTask b = appConfig.notifier;
                b.getClass();
                b.status = new PlaybackStatus();
                if (appConfig.receiverRegistered) {
                    appConfig.context.unregisterReceiver(appConfig.receiver);
                    appConfig.receiverRegistered = false;
                }
            }
            // Entering 3 clears the item but keeps the playlist.
            if (oldState != 3 && newState == 3) {
                appConfig.currentItem = null;
                MeasurementTask b = appConfig.notifier;
                b.getClass();
                b.status = new PlaybackStatus();
            }
            if (oldState == 1 && newState != 1) {
                AudioFocusHandler focusHandler = appConfig.focusHandler;
                focusHandler.getClass();
                Logger.debug("giveUpAudioFocus");
                // Only full focus (2) is abandoned, and the state is reset only if the request is
                // granted (1).
                if (focusHandler.focusState == 2 && focusHandler.audioManager.abandonAudioFocus(focusHandler) == 1) {
                    focusHandler.focusState = 0;
                }
            }
            if (oldState != 1 && newState == 1) {
                MeasurementTask b = appConfig.notifier;
                b.maybeStart(newState);
            }
            // Set before notifying, because hosts read this state back.
            appConfig.state = newState;
            // Hosts are told only when the state or the item reference changed since the last
            // notification.
            if (newState != appConfig.lastNotifiedState || appConfig.currentItem != appConfig.lastNotifiedItem) {
                CopyOnWriteArrayList hosts = appConfig.stateListeners;
                int hostCount = hosts.size();
                for (int m = 0; m < hostCount; m++) {
                    ServiceBinding binding = (ServiceBinding)hosts.get(m);
                    PlayerService service = (PlayerService)binding;
                    service.updatePlaybackState();
                    AppConfig playerConfig = service.playbackController;
                    ConfigSourceHolder activeConfig = playerConfig.playlist;
                    BookmarkItem currentBookmark = playerConfig.currentItem;
                    if (activeConfig == null || currentBookmark == null) {
                        continue;
                    }
                    String lastPlaylistUuid = service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", null);
                    String activeUuid = (String)activeConfig.uuid;
                    // Skip the preference writes when both stored UUIDs already match.
                    if (activeUuid.equals(lastPlaylistUuid) && ((SongItem) currentBookmark).uuid.equals(service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_ITEM_UUID", null))) {
                        continue;
                    }
                    service.preferences.sharedPreferences.edit().putString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", activeUuid).apply();
                    String bookmarkUuid = ((SongItem)currentBookmark).uuid;
                    service.preferences.sharedPreferences.edit().putString("PLAYER_LAST_PLAYED_ITEM_UUID", bookmarkUuid).apply();
                }
                appConfig.lastNotifiedState = appConfig.state;
                appConfig.lastNotifiedItem = appConfig.currentItem;
            }
        }
        // Stored even when listeners continued early, so the next pass dedupes against this one.
        wasPlaying = isPlaying;
        lastPlaybackState = playerState;
    }

    @Override
    public void p(int mediaItemIndex, boolean playWhenReady) {
        player.J();
        handlePlaybackState(player.f());
    }

    public final long getCurrentPosition() {
        // Precedence: the captured position first, then 0 while a resume is pending or playback
        // has ended, then the live position.
        if (resumePending && pendingPosition != -1L) {
            return pendingPosition;
        }
        if (resumePending || playbackEnded) {
            return 0L;
        }
        return player.V0();
    }

    public final boolean isPlaying() {
        return player.J();
    }

    public final void seekTo(long positionMs) {
        // Only the upper bound is applied: asking for 90000 with a bound of 60000 seeks to 60000.
        long clamped = Math.min(positionMs, player.C0());
        player.e1(player.i0(), clamped, false);
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        player.x(playWhenReady);
    }

    @Override public void A(I_2 playbackParameters) { }
    @Override public void B(v0.c_2 cues) { }
    @Override public void D(PlaybackException playbackException) {
        Logger.warn("onPlayerError - error=%s", playbackException);

        CopyOnWriteArrayList listenerList = listeners;
        int length = listenerList.size();
        for (int i = 0; i < length; i++) {
            AppConfig appConfig = (AppConfig) listenerList.get(i);
            // A missing content file is only logged; any other error is reported and a toast is
            // shown once per listener.
            if ((playbackException.getCause() instanceof androidx.media3.datasource.ContentDataSource.ContentDataSourceException)
                    && ((androidx.media3.datasource.ContentDataSource.ContentDataSourceException) playbackException.getCause()).getCause() instanceof FileNotFoundException) {
                Logger.warn("onError - ExoPlayerWrapper threw FileNotFoundException - e=%s", playbackException);
            } else {
                Logger.report(ReportedException.withCause(playbackException, "onError - ExoPlayerWrapper errored out"));
                Toast.makeText(appConfig.context, 2131951949, 1).show();
            }
        }
    }
    @Override public void F(boolean b) { }
    @Override public void G(int i, int i2) { }
    @Override public void I(P_2 event) { }
    @Override public void J(int i, T_2 first, T_2 second) { }
    @Override public void K(t0.e_2 event) { }
    @Override public void M(N_2 event) { }
    @Override public void N(l0_2 event) { }
    @Override public void O(j0_2 event) { }
    @Override public void P(K event) { }
    @Override public void Q(boolean b) { }
    @Override public void e(int i) { }
    @Override public void f(int i) { }
    @Override public void g(boolean b) { }
    @Override public void h(int i) { }
    @Override public void i(boolean b) { }
    @Override public void k() { }
    @Override public void l(boolean b) { }
    @Override public void n(List list) { }
    @Override public void o(int i, boolean b) { }
    @Override public void q(float f) { }
    @Override public void r(PlaybackException playbackException) { }
    @Override public void s(int i, F_2 event) { }
    @Override public void u(n0_2 event) { }
    @Override public void w(I_2 event) { }
    @Override public void y(Q_2 event) { }
    @Override public void z(d0_2 event, int i) { }

    public long pendingPosition = -1L;
    public boolean resumePending;
    public boolean playbackEnded;
    public boolean wasPlaying;
    public int playbackState = 1;
    public final o6.a_2 config;
    public final M_2 player;
    public final CopyOnWriteArrayList listeners;
    public int lastPlaybackState;
    public float volume = 1.0F;
    public float playbackSpeed = 1.0F;
}
