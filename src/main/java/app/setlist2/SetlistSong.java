package app.setlist2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Plain model of a song entry: uuid, title, notes, position and three long timestamps behind plain
 * getters and setters.
 */
public class SetlistSong extends RealmObject {

    public long createdAt;
    @PrimaryKey
    public String uuid;
    public String title, notes;
    public long updatedAt, addedAt;
    public int position;

    public SetlistSong() {
        // Only an instance that is also a RealmObjectProxy injects its context when constructed;
        // a plain SetlistSong skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long j) {
        this.createdAt = j;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String str) {
        this.uuid = str;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long j) {
        this.updatedAt = j;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public long getAddedAt() {
        return this.addedAt;
    }

    public void setAddedAt(long j) {
        this.addedAt = j;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String str) {
        this.notes = str;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    /** The bookmark's kind, stored as position: 0 a bookmark, 1 loop start A, 2 loop end B. */
    public int getType() {
        return this.position;
    }
}
