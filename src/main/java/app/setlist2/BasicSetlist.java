package app.setlist2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A setlist's summary, shown in the setlists grid. It shares its uuid with the Setlist that holds
 * the songs; previews holds up to four cover uris, refilled by SetlistRealm.fillPreviewSongs.
 */
public class BasicSetlist extends RealmObject {

    @PrimaryKey
    public String uuid;
    public String name;
    public long createdAt, updatedAt;
    public int songCount;
    /** Milliseconds. */
    public long totalDuration;
    public RealmList<String> previews;

    public String getUuid() {
        return this.uuid;
    }

    public String getId() {
        return this.uuid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getTitle() {
        return this.name;
    }

    public String getDisplayName() {
        return this.name;
    }

    public void setCreatedAt(long j) {
        this.createdAt = j;
    }

    public void setUpdatedAt(long j) {
        this.updatedAt = j;
    }

    public int getSongCount() {
        return this.songCount;
    }

    public void setSongCount(int i) {
        this.songCount = i;
    }

    public long getDuration() {
        return this.totalDuration;
    }

    public void setTotalDuration(long j) {
        this.totalDuration = j;
    }

    public RealmList<String> getPreviews() {
        return this.previews;
    }

    public RealmList<String> getImageUris() {
        return this.previews;
    }
}
