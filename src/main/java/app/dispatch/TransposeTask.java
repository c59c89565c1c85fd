package app.dispatch;

import app.setlist2.Song;

import io.realm.Realm;

/**
 * Stores a song's transposition, given in semitones, as the pitch ratio 2^(s/12): 12 gives 2.0,
 * -12 gives 0.5.
 */
public final class TransposeTask implements Realm.Transaction {

    public final String songUuid;
    public final int semitones;
    public final int kind;

    public TransposeTask(String songUuid, int semitones, int kind) {
        this.songUuid = songUuid;
        this.semitones = semitones;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        final Song song = realm.where(Song.class).equalTo("uuid", songUuid).findFirst();
        // A song deleted meanwhile is skipped.
        if (song != null) {
            song.setPitch((float) Math.pow(2.0, semitones / 12.0));
        }
    }
}
