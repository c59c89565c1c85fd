package app.player;

import f4.p_2;

import io.realm.P_2;
import io.realm.W_2;
import io.realm.a0_2;
import io.realm.e0_2;
import io.realm.internal.OsList;
import io.realm.internal.OsResults;
import io.realm.internal.m_2;

import app.setlist2.Setlist;
import app.setlist2.Song;

import images.ImageLoader2;

import livedata.PlaylistLiveData;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.player.PlayerService;

/**
 * Realm change listener whose behaviour depends on kind. target is the object each kind updates.
 */
public final class RealmChangeListener implements P_2 {
    public final int kind;
    public final Object target;

    public RealmChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.realm.P_2
    public final void a(Object obj) {
        W_2 songs;
        switch (this.kind) {
            case 0:
                Song song = (Song) obj;
                Song song2 = (Song) this.target;
                song2.L(this);
                // The image load is skipped when a0_2.K(song2) is false.
                if (a0_2.K(song2)) {
                    ImageLoader2.load(RiffStudioApplication.instance.component, song2, new p_2(10));
                    return;
                }
                return;
            case 1:
                Setlist setlist = (Setlist) obj;
                PlayerService playerService = (PlayerService) this.target;
                setlist.L(this);
                // When a0_2.K(setlist) is false, songs stays null. Then nothing is wired, and
                // i(null) runs only if d() is non-null.
                if (a0_2.K(setlist)) {
                    songs = setlist.getSongs();
                } else {
                    songs = null;
                }
                PlaylistLiveData playlistLiveData = playerService.playlistLiveData;
                W_2 previousSongs = (W_2) playlistLiveData.current;
                RealmChangeListener realmChangeListener = (RealmChangeListener) playlistLiveData.listener;
                // The previous list is handled before current is replaced, and with the live
                // data's listener, not this one.
                if (previousSongs != null) {
                    previousSongs.x(realmChangeListener);
                }
                playlistLiveData.current = songs;
                // The new list is wired to the live data's listener only while
                // playlistLiveData.active is true.
                if (songs != null && playlistLiveData.active) {
                    N1.a_2.h(songs.y, realmChangeListener);
                    OsList osList = songs.x.b;
                    osList.g(songs, new m_2(realmChangeListener));
                }
                W_2 currentSongs = (W_2) playlistLiveData.current;
                if (currentSongs != null && currentSongs.g()) {
                    playlistLiveData.i((W_2) playlistLiveData.current);
                    return;
                } else if (playlistLiveData.d() != null) {
                    playlistLiveData.i(null);
                    return;
                } else {
                    return;
                }
            case 2:
                W_2 changedSongs = (W_2) obj;
                PlaylistLiveData playlistLiveData2 = (PlaylistLiveData) this.target;
                // When the current list fails g(), current is set to null before i(null). Later
                // notifications then find no list.
                if (!((W_2) playlistLiveData2.current).g()) {
                    W_2 staleSongs = (W_2) playlistLiveData2.current;
                    staleSongs.x(this);
                    playlistLiveData2.current = null;
                    if (playlistLiveData2.d() != null) {
                        playlistLiveData2.i(null);
                        return;
                    }
                    return;
                }
                playlistLiveData2.i((W_2) playlistLiveData2.current);
                return;
            case 3:
                a0_2 changedObject = (a0_2) obj;
                PlaylistLiveData playlistLiveData3 = (PlaylistLiveData) this.target;
                playlistLiveData3.i((a0_2) playlistLiveData3.current);
                return;
            default:
                e0_2 changedResults = (e0_2) obj;
                PlaylistLiveData playlistLiveData4 = (PlaylistLiveData) this.target;
                // Same pattern for results: when y.f() fails, current is dropped and i(null) is
                // always called.
                if (!((e0_2) playlistLiveData4.current).y.f()) {
                    e0_2 staleResults = (e0_2) playlistLiveData4.current;
                    staleResults.d(this, true);
                    OsResults osResults = staleResults.y;
                    m_2 listenerWrapper = new m_2(this);
                    osResults.i(staleResults, listenerWrapper);
                    playlistLiveData4.current = null;
                    playlistLiveData4.i(null);
                    return;
                }
                playlistLiveData4.i((e0_2) playlistLiveData4.current);
                return;
        }
    }
}
