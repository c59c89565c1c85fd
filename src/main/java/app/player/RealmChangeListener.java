/*
 * A Realm change listener whose behavior is chosen by kind, each paired with a target of the
 * matching type. Kinds 0 and 1 remove themselves on their first notification, so they act once.
 * Kind 0 loads a song's image if the song is still valid, and kind 1 points a PlayerService's
 * playlist LiveData at a setlist's songs. Kinds 2, 3 and any other value keep a PlaylistLiveData
 * in step with the list, object or results held in its current field. They publish current, not
 * the notified argument. Every removeChangeListener(this) depends on this instance being the one
 * that was registered.
 */
package app.player;

import com.squareup.picasso.Callback;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import app.setlist2.Setlist;
import app.setlist2.Song;

import images.ImageLoader2;

import livedata.PlaylistLiveData;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.player.PlayerService;

public final class RealmChangeListener implements io.realm.RealmChangeListener {
    public final int kind;
    public final Object target;

    public RealmChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.realm.P_2
    public final void onChange(Object obj) {
        RealmList songs;
        switch (this.kind) {
            case 0:
                Song song = (Song) obj;
                Song song2 = (Song) this.target;
                // Removing before the validity check keeps the load one-shot even when the song
                // has been deleted.
                song2.removeChangeListener(this);
                if (RealmObject.isValid(song2)) {
                    ImageLoader2.load(RiffStudioApplication.instance.component, song2, (Callback) null);
                    return;
                }
                return;
            case 1:
                Setlist setlist = (Setlist) obj;
                PlayerService playerService = (PlayerService) this.target;
                setlist.removeChangeListener(this);
                // When the setlist is not valid, songs stays null. Then nothing is wired, and
                // setValue(null) runs only if getValue() is non-null.
                if (RealmObject.isValid(setlist)) {
                    songs = setlist.getSongs();
                } else {
                    songs = null;
                }
                // The LiveData's own listener moves from the previous list to the new one. It is
                // attached only while the LiveData is active. For example, switching from list A
                // to list B leaves A with no listener from this LiveData.
                PlaylistLiveData playlistLiveData = playerService.playlistLiveData;
                RealmList previousSongs = (RealmList) playlistLiveData.current;
                RealmChangeListener realmChangeListener = (RealmChangeListener) playlistLiveData.listener;
                if (previousSongs != null) {
                    previousSongs.removeChangeListener(realmChangeListener);
                }
                playlistLiveData.current = songs;
                if (songs != null && playlistLiveData.active) {
                    songs.addChangeListener(realmChangeListener);
                }
                RealmList currentSongs = (RealmList) playlistLiveData.current;
                // A valid list is published. Otherwise a null is emitted only when a value is
                // currently set, which avoids a repeated null emission.
                if (currentSongs != null && currentSongs.isValid()) {
                    playlistLiveData.setValue((RealmList) playlistLiveData.current);
                    return;
                } else if (playlistLiveData.getValue() != null) {
                    playlistLiveData.setValue(null);
                    return;
                } else {
                    return;
                }
            case 2:
                RealmList changedSongs = (RealmList) obj;
                PlaylistLiveData playlistLiveData2 = (PlaylistLiveData) this.target;
                // When the current list fails isValid(), current is set to null before setValue(null). Later
                // notifications then find no list.
                if (!((RealmList) playlistLiveData2.current).isValid()) {
                    RealmList staleSongs = (RealmList) playlistLiveData2.current;
                    staleSongs.removeChangeListener(this);
                    playlistLiveData2.current = null;
                    if (playlistLiveData2.getValue() != null) {
                        playlistLiveData2.setValue(null);
                        return;
                    }
                    return;
                }
                // A valid list republishes the same reference held in current; the changed list
                // passed in is not read.
                playlistLiveData2.setValue((RealmList) playlistLiveData2.current);
                return;
            case 3:
                RealmObject changedObject = (RealmObject) obj;
                PlaylistLiveData playlistLiveData3 = (PlaylistLiveData) this.target;
                // Objects get no validity check here; current is republished as it is.
                playlistLiveData3.setValue((RealmObject) playlistLiveData3.current);
                return;
            default:
                RealmResults changedResults = (RealmResults) obj;
                PlaylistLiveData playlistLiveData4 = (PlaylistLiveData) this.target;
                // Same pattern for results: when isValid() fails, current is dropped and setValue(null) is
                // always called.
                if (!((RealmResults) playlistLiveData4.current).isValid()) {
                    RealmResults staleResults = (RealmResults) playlistLiveData4.current;
                    staleResults.removeChangeListener(this);
                    playlistLiveData4.current = null;
                    playlistLiveData4.setValue(null);
                    return;
                }
                // Valid results republish current, as in kind 2.
                playlistLiveData4.setValue((RealmResults) playlistLiveData4.current);
                return;
        }
    }
}
