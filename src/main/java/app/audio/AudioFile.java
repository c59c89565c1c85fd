/*
 * Carries one picked audio file (its uri, tag strings and duration in milliseconds) through a
 * Parcel: writeToParcel flattens the fields and CREATOR rebuilds an AudioFile from them.
 */
package app.audio;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file picked to be added to a setlist: its uri and the tags read from it. It travels
 * from the picker as the AUDIO_RESULT extra.
 */
public final class AudioFile implements Parcelable {

    public final Uri uri;
    public final String title, artist, album, displayName;
    /** Milliseconds. */
    public final int duration;

    public AudioFile(Uri uri, String title, String artist, String album, String displayName, int duration) {
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.displayName = displayName;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is a contract with createFromParcel, which reads them back in
        // the same sequence; a new field must go at the same position in both.
        dest.writeParcelable(uri, flags);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(displayName);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order: uri,
            // title, artist, album, displayName, then duration.
            return new AudioFile(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
