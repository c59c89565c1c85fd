package migration;

import android.content.Context;

import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import io.realm.Realm;

/**
 * One-time fill of the hash columns of songs added before they existed; the setlist previews are
 * then rebuilt, as they dedupe covers by those columns.
 */
public final class HashColumnsMigration implements Realm.Transaction {

    public final Context context;
    public final int kind;

    public HashColumnsMigration(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        for (Song song : realm.where(Song.class).findAll()) {
            song.updateHashColumns();
        }
        for (Setlist setlist : realm.where(Setlist.class).findAll()) {
            SetlistRealm.fillPreviewSongs(setlist);
        }
    }
}
