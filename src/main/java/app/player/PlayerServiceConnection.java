package app.player;

import A2.c0;

import C4.i;

import U4.w_2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import app.setlist2.Song;

import app.ui.binding.AbstractHoverPlayerBinding;
import app.ui.binding.PlayerFragmentBinding;

import f4.T_2;

import items.BookmarkItem;
import items.SongItem;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

import logging.Logger;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import playback.LooperInfo;
import playback.PlaybackController;
import playback.PlayerBinder;

/**
 * One ServiceConnection for three clients chosen by kind: 0 a PlayerFragment, 1 a
 * HoverPlayerService, any other value a c0 whose message queue is flushed on connect.
 */
public final class PlayerServiceConnection implements ServiceConnection {
    public final int kind;
    public final Object target;

    public PlayerServiceConnection(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            case 0:
                PlayerFragment playerFragment = (PlayerFragment) this.target;
                // The binder is cast to PlayerBinder, so kinds 0 and 1 may only be bound to the
                // player service.
                playerFragment.playbackController = ((PlayerBinder) iBinder).service.playbackController;
                Logger.log("onPlayerServiceBound");
                PlaybackController playbackController = playerFragment.playbackController;
                if (playbackController != null) {
                    BookmarkItem currentItem = playbackController.currentItem;
                    PlayerViewState playerViewState = playerFragment.viewState;
                    int state = playbackController.state;
                    // h(18) and h(7) are called only when the status actually changes.
                    if (playerViewState.playerStatus != state) {
                        playerViewState.playerStatus = state;
                        playerViewState.h(18);
                        playerViewState.h(7);
                    }
                    // The current item must be a SongItem. Its song is looked up by songId and
                    // shown before the pager jumps to it.
                    if (currentItem != null) {
                        Song song = playerFragment.songRepository.getSongSync(((SongItem) currentItem).songId);
                        playerFragment.viewState.activeSongLiveData.j(song);
                        playerFragment.binding.workspacePager.showItem(currentItem);
                    }
                }
                // These refreshes run even when playbackController is null. Bookmarks are set only
                // when both the binding and the controller exist.
                playerFragment.updatePlaybackOffset();
                playerFragment.updatePlaybackState();
                PlayerFragmentBinding playerFragmentBinding = playerFragment.binding;
                if (playerFragmentBinding != null) {
                    PlaybackController playbackController2 = playerFragment.playbackController;
                    if (playbackController2 != null) {
                        playerFragmentBinding.workspacePager.setBookmarks(playbackController2.getBookmarks());
                    }
                }
                playerFragment.updateLoopPoints();
                playerFragment.updateAutoScroll();
                return;
            case 1:
                HoverPlayerService hoverPlayerService = (HoverPlayerService) this.target;
                hoverPlayerService.player = ((PlayerBinder) iBinder).service.playbackController;
                hoverPlayerService.updateProgress();
                PlaybackController playbackController3 = hoverPlayerService.player;
                if (playbackController3 != null) {
                    AbstractHoverPlayerBinding abstractHoverPlayerBinding = hoverPlayerService.binding;
                    if (abstractHoverPlayerBinding != null) {
                        abstractHoverPlayerBinding.looperView.setLooperInfo((LooperInfo) playbackController3.looper.info);
                    }
                }
                HoverPlayerService.refreshPlaying(hoverPlayerService);
                return;
            default:
                c0 client = (c0) this.target;
                Log.d("SessionLifecycleClient", "Connected to SessionLifecycleService. Queue size " + ((LinkedBlockingDeque) client.x).size());
                // The Messenger is set before draining, so anything reading client.w after this
                // point sees the connection.
                client.w = new Messenger(iBinder);
                ArrayList arrayList = new ArrayList();
                ((LinkedBlockingDeque) client.x).drainTo(arrayList);
                w_2.i(w_2.a((i) client.v), null, new T_2(client, arrayList, null), 3);
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                ((PlayerFragment) this.target).playbackController = null;
                return;
            case 1:
                ((HoverPlayerService) this.target).player = null;
                return;
            default:
                Log.d("SessionLifecycleClient", "Disconnected from SessionLifecycleService");
                c0 client = (c0) this.target;
                client.w = null;
                client.getClass();
                return;
        }
    }
}
