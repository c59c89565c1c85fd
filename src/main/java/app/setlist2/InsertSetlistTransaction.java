package app.setlist2;

import app.audio.AudioFile;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Puts songs into a setlist. Kind 1 adds a new song made from an audio file, with an empty
 * bookmark group under the song's uuid; kind 0 moves songs, given by uuid, from one setlist to the
 * end of another. Both bring the infos of the setlists they touch up to date.
 */
public final class InsertSetlistTransaction implements Realm.Transaction {

    public final SetlistRealm store;
    public final String setlistUuid;
    /** Kind 1: the new song's uuid. Kind 0: the target setlist's uuid. */
    public final String target;
    /** Kind 1: the AudioFile. Kind 0: the uuids of the songs to move. */
    public final Object payload;
    public final int kind;

    public InsertSetlistTransaction(SetlistRealm store, String setlistUuid, String target, Object payload, int kind) {
        this.store = store;
        this.setlistUuid = setlistUuid;
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        final Setlist setlist = realm.where(Setlist.class).equalTo("uuid", setlistUuid).findFirst();
        if (setlist == null) {
            throw new IllegalArgumentException("Can't find Setlist with uuid = " + setlistUuid);
        }
        switch (kind) {
            case 1: {
                final AudioFile audio = (AudioFile) payload;
                final Song song = realm.createObject(Song.class, target);
                song.setTitle(audio.title);
                song.setArtist(audio.artist);
                song.setAlbum(audio.album);
                song.setFileName(audio.displayName);
                song.setUri(audio.uri.toString());
                song.setDuration(audio.duration);
                song.updateHashColumns();
                final SongGroup group = realm.createObject(SongGroup.class, target);
                group.setSong(song);
                setlist.getSongs().add(song);
                SetlistRealm.updateSetlistInfo(setlist);
                return;
            }
            default: {
                final Setlist targetSetlist = realm.where(Setlist.class).equalTo("uuid", target).findFirst();
                if (targetSetlist == null) {
                    throw new IllegalArgumentException("Can't find Setlist with uuid = " + target);
                }
                // Songs keep the order they had in the source setlist.
                for (Song song : new ArrayList<>(setlist.getSongs())) {
                    if (((ArrayList<?>) payload).contains(song.getUuid())) {
                        setlist.getSongs().remove(song);
                        targetSetlist.getSongs().add(song);
                    }
                }
                SetlistRealm.updateSetlistInfo(setlist);
                SetlistRealm.updateSetlistInfo(targetSetlist);
            }
        }
    }
}
