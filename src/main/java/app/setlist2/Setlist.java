package app.setlist2;

import io.realm.W_2;
import io.realm.a0_2;
import io.realm.internal.B_2;

public class Setlist extends a0_2 {

    public W_2 songs;
    public BasicSetlist info;

    public String uuid;

    public Setlist() {
        if (this instanceof B_2) {
            ((B_2) this).E();
        }
    }

    /**
     * Linear scan by uuid; returns the first match's index, or -1 for a null uuid or no match.
     */
    public final int indexOfSong(String uuid) {
        if (uuid != null) {
            // n is read once, so the list must not change size during the scan.
            for (int i = 0, n = getSongs().size(); i < n; ++i) {
                final Song song = (Song) getSongs().get(i);
                if (uuid.equals(song.getUuid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public W_2 getSongs() {
        return this.songs;
    }

    public void setSongs(W_2 w_2) {
        this.songs = w_2;
    }

    public BasicSetlist getInfo() {
        return this.info;
    }

    public void setInfo(BasicSetlist basicSetlist) {
        this.info = basicSetlist;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }
}
