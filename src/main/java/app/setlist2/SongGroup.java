package app.setlist2;

import io.realm.W_2;
import io.realm.a0_2;
import io.realm.internal.B_2;

/**
 * Model grouping one song with a list of items under a uuid.
 */
public class SongGroup extends a0_2 {

    public String uuid;
    public W_2 items;
    public Song song;

    public SongGroup() {
        // Like the other models, calls E() only when the instance is also a B_2.
        if (this instanceof B_2) {
            ((B_2) this).E();
        }
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

    public W_2 getItems() {
        return this.items;
    }

    public void setItems(W_2 w_2) {
        this.items = w_2;
    }

    public Song getSong() {
        return this.song;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
