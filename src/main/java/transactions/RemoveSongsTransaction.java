package transactions;

import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import app.setlist2.SongGroup;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Removes the songs at the given positions from a setlist, deleting each song with its bookmarks.
 * Positions outside the song list are skipped.
 */
public final class RemoveSongsTransaction implements Realm.Transaction {

    public final SetlistRealm store;
    public final String setlistUuid;
    public final ArrayList<Integer> positions;
    public final int kind;

    public RemoveSongsTransaction(SetlistRealm store, String setlistUuid, ArrayList<Integer> positions, int kind) {
        this.store = store;
        this.setlistUuid = setlistUuid;
        this.positions = positions;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        final Setlist setlist = realm.where(Setlist.class).equalTo("uuid", setlistUuid).findFirst();
        if (setlist == null) {
            return;
        }
        // The songs are collected first, as each deletion shifts the positions after it.
        final ArrayList<Song> songs = new ArrayList<>();
        for (Integer position : positions) {
            if (position >= 0 && position < setlist.getSongs().size()) {
                songs.add(setlist.getSongs().get(position));
            }
        }
        for (Song song : songs) {
            final SongGroup group = realm.where(SongGroup.class).equalTo("uuid", song.getUuid()).findFirst();
            if (group != null) {
                group.getItems().deleteAllFromRealm();
                group.deleteFromRealm();
            }
            song.deleteFromRealm();
        }
        SetlistRealm.updateSetlistInfo(setlist);
    }
}
