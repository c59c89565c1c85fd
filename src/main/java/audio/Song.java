/*
 * Immutable record of one audio track that can be sent across process boundaries as a Parcel.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * exactly that order, so both must change together. CREATOR is how the platform rebuilds
 * instances.
 */
package audio;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Song implements Parcelable {
    public final long id;
    public final String title;
    public final String artist;
    public final String album;
    public final String mimeType;
    public final String displayName;
    public final int track;
    public final int duration;
    public final Uri uri;
    public final long albumId;
    public final long artistId;
    public final int size;
    public final int length;
    /**
     * Utility data constructor
     */
    public Song(String title, String artist, String album, String mimeType, String displayName, Uri uri, int duration) {
        // Fills the store-specific fields with placeholders: id, albumId, artistId, size and
        // length become -1, and track becomes 0.
        this(-1, title, artist, album, 0, mimeType, displayName, uri, duration, -1, -1,-1,-1);
    }

    public Song(long id, String title, String artist, String album, int track, String mimeType, String displayName, Uri uri, int duration, long albumId, long artistId, int size, int length) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.track = track;
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.uri = uri;
        this.duration = duration;
        this.albumId = albumId;
        this.artistId = artistId;
        this.size = size;
        this.length = length;
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel parcel) {
            return new Song(parcel);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    /**
     * Writes only the id as a long. It must stay the first write because the Parcel constructor
     * reads id first.
     */
    public void writeId(Parcel dest, int flags){
      dest.writeLong(id);
    }

    @Override
    public int describeContents(){
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest,int flags){
        // Write order is id, title, artist, album, track, mimeType, displayName, uri, duration,
        // albumId, artistId, size, length. Reordering a field, or adding one without the matching
        // read, corrupts every field after it.
        writeId(dest,flags);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(track);
        dest.writeString(mimeType);
        dest.writeString(displayName);
        dest.writeParcelable(uri, flags);
        dest.writeInt(duration);

        dest.writeLong(albumId);
        dest.writeLong(artistId);
        dest.writeInt(size);
        dest.writeInt(length);


    }
    public Song(Parcel parcel){
        id=parcel.readLong();
        title=parcel.readString();
        artist=parcel.readString();
        album=parcel.readString();
        track=parcel.readInt();
        mimeType=parcel.readString();
        displayName=parcel.readString();
        // The Uri is read with the framework class loader, matching how writeParcelable stored it.
        uri = parcel.readParcelable(Uri.class.getClassLoader());
        duration=parcel.readInt();

        albumId=parcel.readLong();
        artistId=parcel.readLong();
        size=parcel.readInt();
        length=parcel.readInt();
    }
}
