/*
 * Realm model that groups a list of SetlistSong items under one Song and is keyed by a uuid
 * primary key. getItems and getSetlistSongs return the same field, so a change made through either
 * is seen through both.
 */
package app.setlist2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class SongGroup extends RealmObject {

    @PrimaryKey
    public String uuid;
    /**
     * The one list behind both getItems and getSetlistSongs; setItems replaces it for both.
     */
    public RealmList<SetlistSong> items;
    public Song song;

    public SongGroup() {
        // Like the other models, injects its context only when the instance is also a
        // RealmObjectProxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

    public RealmList<SetlistSong> getItems() {
        return this.items;
    }

    public RealmList<SetlistSong> getSetlistSongs() {
        return this.items;
    }

    public void setItems(RealmList<SetlistSong> w_2) {
        this.items = w_2;
    }

    public Song getSong() {
        return this.song;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
