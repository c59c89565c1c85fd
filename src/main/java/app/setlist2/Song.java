package app.setlist2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A song of a setlist: its file, tags, the player's per-song settings and flags. Each song belongs
 * to one setlist; SongGroup holds its bookmarks under the same uuid.
 */
public class Song extends RealmObject {

    @PrimaryKey
    public String uuid;
    public String title, artist, album, fileName, notes;
    /** The album's artist, which the export dialog shows when the song has no artist. */
    public String albumArtist;
    /** The audio file's uri; the cover art is read from the same file. */
    public String uri;
    /** Milliseconds. */
    public int duration;
    /** Float.MIN_VALUE marks an unset start or end. */
    public float start = Float.MIN_VALUE, end = Float.MIN_VALUE;
    /** Ratios: 1 plays unchanged, a pitch of 2 is an octave up. */
    public float speed = 1f, pitch = 1f, volume = 1f;
    /** The file could not be found or played. */
    public boolean flagged;
    /** The file has embedded cover art. */
    public boolean hidden;
    /** Bookmarks ever added; the next bookmark's number. */
    public int count;
    /**
     * Hash columns: hashes of the artist and album, so the setlist previews show one cover per
     * album. Both are empty when the tags are.
     */
    public String keyPrefix, keySuffix;

    public String getUuid() {
        return this.uuid;
    }

    public String getId() {
        return this.uuid;
    }

    public String getSongId() {
        return this.uuid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String str) {
        this.artist = str;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getAlbumArtist() {
        return this.albumArtist;
    }

    public void setAlbum(String str) {
        this.album = str;
    }

    public String getDescription() {
        return this.album;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getCustomMetadata() {
        return this.notes;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String str) {
        this.uri = str;
    }

    public String getPath() {
        return this.uri;
    }

    public String getFileUri() {
        return this.uri;
    }

    public String getArtworkUri() {
        return this.uri;
    }

    public String getArtworkKey() {
        return this.uri;
    }

    public String getPreview() {
        return this.uri;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public int getDurationSeconds() {
        return this.duration / 1000;
    }

    public float getStart() {
        return this.start;
    }

    public float getEnd() {
        return this.end;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public float getPitch() {
        return this.pitch;
    }

    public void setPitch(float f) {
        this.pitch = f;
    }

    public float getVolume() {
        return this.volume;
    }

    public boolean hasErrors() {
        return this.flagged;
    }

    public boolean isMissing() {
        return this.flagged;
    }

    public void setFlagged(boolean z) {
        this.flagged = z;
    }

    public boolean hasAlbumArt() {
        return this.hidden;
    }

    public boolean hasEmbeddedArt() {
        return this.hidden;
    }

    public boolean hasArtwork() {
        return this.hidden;
    }

    public boolean hasPreview() {
        return this.hidden;
    }

    public void setHidden(boolean z) {
        this.hidden = z;
    }

    public int getMarkerCount() {
        return this.count;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public String getKeyPrefix() {
        return this.keyPrefix;
    }

    public String getKeySuffix() {
        return this.keySuffix;
    }

    /** Fills the hash columns from the artist and album tags. */
    public void updateHashColumns() {
        this.keyPrefix = hash(this.artist);
        this.keySuffix = hash(this.album);
    }

    static String hash(String tag) {
        return tag == null || tag.trim().isEmpty() ? "" : Integer.toHexString(tag.trim().toLowerCase().hashCode());
    }
}
