/*
 * Realm model for a setlist: a uuid primary key, the BasicSetlist summary that createSetlistInfo
 * keys with the same uuid, and the ordered song list. indexOfSong searches that list by song uuid.
 */
package app.setlist2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Setlist extends RealmObject {

    public RealmList<Song> songs;
    public BasicSetlist info;

    @PrimaryKey
    public String uuid;

    /**
     * Injects the Realm object context only when this instance is a RealmObjectProxy.
     */
    public Setlist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Linear scan that returns the first matching position. It returns -1 for a null uuid or no
     * match; songs with uuids [x, y, x] searched for x give 0.
     */
    public final int indexOfSong(String uuid) {
        if (uuid != null) {
            for (int i = 0, n = getSongs().size(); i < n; ++i) {
                final Song song = (Song) getSongs().get(i);
                if (uuid.equals(song.getUuid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public RealmList<Song> getSongs() {
        return this.songs;
    }

    public void setSongs(RealmList<Song> w_2) {
        this.songs = w_2;
    }

    public BasicSetlist getInfo() {
        return this.info;
    }

    public void setInfo(BasicSetlist basicSetlist) {
        this.info = basicSetlist;
    }

    /**
     * getId and getUuid both return the primary key.
     */
    public String getId() {
        return this.uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }
}
