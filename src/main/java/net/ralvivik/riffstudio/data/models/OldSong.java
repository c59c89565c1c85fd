/*
 * Mutable song record holding file metadata (content URI, filename, MIME type, duration, cover
 * flag) plus per-song pitchShift and speedPercentage. The main constructor assigns a fresh uuid
 * and sets pitchShift to 0 and speedPercentage to 100. The copy constructor keeps the uuid and
 * every other field, so a copy equals its source until one of them is changed. equals and hashCode
 * cover the same eleven fields.
 */
package net.ralvivik.riffstudio.data.models;

import android.net.Uri;

import java.util.Locale;
import java.util.Objects;

import util.BindingAdapters;

public class OldSong {
	private static final String TAG = "Song";
	
	public String uuid;

	public String title;
	public String artist;
	public String album;

	public String contentUri;
	public String filename;

	public String mimeType;
	public long durationMs;
	public boolean hasAlbumCover;

	public int pitchShift;
	public int speedPercentage;


	@SuppressWarnings("unused")
	public OldSong() {}

	/**
	 * The uuid comes from BindingAdapters.generateUuid rather than from the arguments, so two
	 * songs built from the same file details still differ in uuid.
	 */
	public OldSong(String title, String artist, String album,
				String contentUri, String filename, String mimeType,
				long durationMillis, boolean hasAlbumCover) {
		this.uuid = BindingAdapters.generateUuid();
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.contentUri = contentUri;
		this.filename = filename;
		this.mimeType = mimeType;
		this.durationMs = durationMillis;
		this.hasAlbumCover = hasAlbumCover;

		this.pitchShift = 0;
		this.speedPercentage = 100;
	}

	public OldSong(OldSong other) {
		this.uuid = other.uuid;
		this.title = other.title;
		this.artist = other.artist;
		this.album = other.album;
		this.contentUri = other.contentUri;
		this.filename = other.filename;
		this.mimeType = other.mimeType;
		this.durationMs = other.durationMs;
		this.hasAlbumCover = other.hasAlbumCover;
		this.pitchShift = other.pitchShift;
		this.speedPercentage = other.speedPercentage;
	}

	@SuppressWarnings("NonFinalFieldInEquals")
	@Override public boolean equals(Object o){
		if (this == o) return true;
		if (o == null ||  getClass() != o.getClass()) return false;

		OldSong that = (OldSong) o;
		
		if (durationMs != that.durationMs) return false;
		if (hasAlbumCover != that.hasAlbumCover) return false;
		if (pitchShift != that.pitchShift) return false;
		if (speedPercentage != that.speedPercentage) return false;

		if (!uuid.equals(that.uuid)) return false;
		if (!Objects.equals(title, that.title)) return false;
		if (!Objects.equals(artist, that.artist)) return false;
		if (!Objects.equals(album, that.album)) return false;
		if (!contentUri.equals(that.contentUri)) return false;
		if (!Objects.equals(filename, that.filename)) return false;
		return Objects.equals(mimeType, that.mimeType);
	}

	@Override public int hashCode(){
		int result = uuid.hashCode();
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (artist != null ? artist.hashCode() : 0);
		result = 31 * result + (album != null ? album.hashCode() : 0);
		result = 31 * result + contentUri.hashCode();
		result = 31 * result + (filename != null ? filename.hashCode() : 0);
		result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
		// Folds the 64-bit duration into an int by XORing its high and low halves, the same mix
		// Long.hashCode uses.
		result = 31 * result + (int) (durationMs ^ (durationMs >>> 32));
		result = 31 * result + (hasAlbumCover ? 1 : 0);
		result = 31 * result + pitchShift;
		result = 31 * result + speedPercentage;
		return result;
	}

	@Override public String toString() {
		// Locale.US keeps the digits in one fixed form whatever the device locale. durationMs /
		// 1000 truncates, so 61999 ms prints as 61.
		return String.format(Locale.US, "Song(title='%s', artist='%s', durationSecs='%d', mimeType='%s', filename='%s')",
			title, artist, durationMs /1000, mimeType, filename);
	}

	public Uri getContentUri(){
		// Parses the stored string on every call instead of caching a Uri.
		return Uri.parse(this.contentUri);
	}
}
