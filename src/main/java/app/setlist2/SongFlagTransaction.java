/*
 * A Realm write transaction that finds one Song by uuid and sets a boolean field to flag. Mode 0
 * sets flagged; any other mode sets hidden.
 */
package app.setlist2;

import io.realm.Realm;
import io.realm.RealmQuery;

import logging.Logger;

public final class SongFlagTransaction implements Realm.Transaction {
    public final int mode;

    public final boolean flag;
    public final String songUuid;

    public SongFlagTransaction(int i, String str, boolean z) {
        this.mode = i;
        this.songUuid = str;
        this.flag = z;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        boolean flag = this.flag;
        String songUuid = this.songUuid;
        switch (this.mode) {
            case 0: {
                RealmQuery<Song> query = realm.where(Song.class);
                query.equalTo("uuid", songUuid);
                Song song = query.findFirst();
                if (song == null) {
                    // Returning instead of throwing lets the transaction commit normally with
                    // nothing changed. The success callbacks then fire, not the error callbacks.
                    Logger.error("Can't find song with uuid = ", songUuid);
                    return;
                }
                song.setFlagged(flag);
                return;
            }
            default: {
                RealmQuery<Song> query = realm.where(Song.class);
                query.equalTo("uuid", songUuid);
                Song song = query.findFirst();
                if (song == null) {
                    Logger.error("Can't find song with uuid = ", songUuid);
                    return;
                }
                // Every mode except 0 lands here, so any nonzero value sets hidden.
                song.setHidden(flag);
                return;
            }
        }
    }
}
