package tasks;

import app.setlist2.Song;

import io.realm.Realm;

/**
 * Stores a song's playback speed, given in percent as the speed selectors show it: 75 is stored
 * as 0.75.
 */
public final class SpeedChangeTransaction implements Realm.Transaction {

    public final String songUuid;
    public final float percent;

    public SpeedChangeTransaction(String songUuid, float percent) {
        this.songUuid = songUuid;
        this.percent = percent;
    }

    @Override
    public void execute(Realm realm) {
        final Song song = realm.where(Song.class).equalTo("uuid", songUuid).findFirst();
        // A song deleted meanwhile is skipped.
        if (song != null) {
            song.setSpeed(percent / 100f);
        }
    }
}
