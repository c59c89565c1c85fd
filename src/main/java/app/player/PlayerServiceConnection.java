/*
 * Connects a PlayerFragment (kind 0) or, for any other kind, a HoverPlayerService to the player
 * service. On connect, the binder's PlaybackController is stored on the target before any refresh
 * runs, because every later step reads it from there. On disconnect, that reference is set back to
 * null. The fragment path then copies status, current song, waveform, offset, state, bookmarks,
 * loop points and auto-scroll into its views. The hover path refreshes progress, looper info and
 * play state.
 */
package app.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.setlist2.Song;

import app.ui.binding.AbstractHoverPlayerBinding;
import app.ui.binding.PlayerFragmentBinding;

import items.BookmarkItem;
import items.SongItem;

import logging.Logger;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import playback.LooperInfo;
import playback.PlaybackController;
import playback.PlayerBinder;

/**
 * One ServiceConnection for three clients chosen by kind: 0 a PlayerFragment, 1 a
 * HoverPlayerService, any other value a c0 whose message queue is flushed on connect.
 * (That third, the library's session client, lies beside it in
 * PlayerServiceConnectionLibraryKinds, out of the build; here any other value is a hover.)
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
                // The binder must be a PlayerBinder; any other IBinder type throws
                // ClassCastException here.
                playerFragment.playbackController = ((PlayerBinder) iBinder).service.playbackController;
                Logger.log("onPlayerServiceBound");
                PlaybackController playbackController = playerFragment.playbackController;
                if (playbackController != null) {
                    BookmarkItem currentItem = playbackController.currentItem;
                    PlayerViewState playerViewState = playerFragment.viewState;
                    int state = playbackController.state;
                    // notifyPropertyChanged(18) and (7) are called only when the status actually changes.
                    if (playerViewState.playerStatus != state) {
                        playerViewState.playerStatus = state;
                        playerViewState.notifyPropertyChanged(18);
                        playerViewState.notifyPropertyChanged(7);
                    }
                    // The current item is cast to SongItem, and its uuid loads the song
                    // synchronously. The result goes to activeSongLiveData even if it is null.
                    // Waveform data loads only when the view binding exists.
                    if (currentItem != null) {
                        Song song = playerFragment.songRepository.getSongSync(((SongItem) currentItem).uuid);
                        playerFragment.viewState.activeSongLiveData.setValue(song);
                        if (playerFragment.binding != null) {
                            playerFragment.binding.workspacePager.loadWaveformData(currentItem);
                        }
                    }
                }
                // These steps run whether or not a controller was found above.
                playerFragment.updatePlaybackOffset();
                playerFragment.updatePlaybackState();
                // Bookmarks reach the pager only when both the binding and the controller exist;
                // otherwise the pager is left untouched.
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
            default:
                HoverPlayerService hoverPlayerService = (HoverPlayerService) this.target;
                hoverPlayerService.player = ((PlayerBinder) iBinder).service.playbackController;
                // updateProgress runs right after the controller is stored and before the null
                // check, so it reads the new reference.
                hoverPlayerService.updateProgress();
                PlaybackController playbackController3 = hoverPlayerService.player;
                if (playbackController3 != null) {
                    AbstractHoverPlayerBinding abstractHoverPlayerBinding = hoverPlayerService.binding;
                    if (abstractHoverPlayerBinding != null) {
                        // The looper's target is cast to LooperInfo and passed to the looper view
                        // only when the hover binding exists.
                        abstractHoverPlayerBinding.looperView.setLooperInfo((LooperInfo) playbackController3.looper.target);
                    }
                }
                HoverPlayerService.refreshPlaying(hoverPlayerService);
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.kind) {
            case 0:
                ((PlayerFragment) this.target).playbackController = null;
                return;
            default:
                ((HoverPlayerService) this.target).player = null;
                return;
        }
    }
}
