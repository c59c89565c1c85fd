/*
 * Realm transaction that finds a song by its uuid and writes the artist and title it was built
 * with; Realm calls execute inside a write transaction, so both fields are committed together.
 */
package database;

import app.setlist2.Song;

import io.realm.Realm;

/**
 * Stores a song's edited artist and title.
 */
public final class TransactionTask implements Realm.Transaction {

    public final String songUuid;
    public final String artist;
    public final String title;
    public final int kind;

    public TransactionTask(String songUuid, String artist, String title, int kind) {
        this.songUuid = songUuid;
        this.artist = artist;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // Only the first song with this uuid is changed.
        final Song song = realm.where(Song.class).equalTo("uuid", songUuid).findFirst();
        // A song deleted meanwhile is skipped.
        if (song != null) {
            song.setArtist(artist);
            song.setTitle(title);
        }
    }
}
