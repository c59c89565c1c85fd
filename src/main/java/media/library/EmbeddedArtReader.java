/*
 * Reads tags and embedded pictures from audio files through one MediaMetadataRetriever that every
 * call reuses. Each call first points the retriever at its Uri and then queries it. release must
 * come last: afterwards the retriever is null and readMetadata throws IllegalStateException.
 * importAudio is readMetadata repackaged as an AudioFile.
 */
package media.library;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import util.BindingAdapters;

import app.audio.AudioFile;
import audio.Song;

import java.io.IOException;

import logging.Logger;

public final class EmbeddedArtReader {
	public final Context context;
	/**
	 * Not final so that release can clear it; null marks a released reader.
	 */
	public MediaMetadataRetriever retriever;

	public EmbeddedArtReader(Context context) {
		this.context = context;
		this.retriever = new MediaMetadataRetriever();
	}

	public final boolean hasEmbeddedArt(Uri uri) {
		Logger.debug("embeddedAlbumArtAvailable - mediaFileUri=%s", uri);
		try {
			this.retriever.setDataSource(this.context, uri);
		} catch (RuntimeException e) {
			// A source that cannot be opened counts as having no art instead of failing the
			// caller.
			Logger.warn("embeddedAlbumArtAvailable - couldn't determine whether there's a valid embedded album art", e);
			return false;
		}
		byte[] embeddedPicture = this.retriever.getEmbeddedPicture();
		// True only for a non-null picture of at least one byte.
		return (embeddedPicture == null || embeddedPicture.length <= 0) ? false : true;
	}

	public final Song readMetadata(Uri uri) {
		Context context = this.context;
		Logger.debug("readMetadataFor - mediaFileUri=%s", uri);
		MediaMetadataRetriever mediaMetadataRetriever = this.retriever;
		if (mediaMetadataRetriever == null) {
			throw new IllegalStateException("retriever released");
		}
		try {
			mediaMetadataRetriever.setDataSource(context, uri);
		} catch (RuntimeException e) {
			// A file that cannot be opened still yields a Song. Only displayName and the Uri are
			// set, and the duration is -1.
			Logger.warn("readMetadataFor - couldn't read metadata; continuing with no-metadata Song", e);
			String displayName = BindingAdapters.queryDisplayName(context, uri);
			return new Song(null, null, null, null, displayName, uri, -1);
		}
		// The numeric keys are MediaMetadataRetriever key constants. Any of these tags may come
		// back null when the file lacks it.
		String title = this.retriever.extractMetadata(7);
		String artist = this.retriever.extractMetadata(2);
		String album = this.retriever.extractMetadata(1);
		String mimeType = this.retriever.extractMetadata(12);
		String displayName = BindingAdapters.queryDisplayName(context, uri);
		String durationText = this.retriever.extractMetadata(9);
		int durationMs = -1;
		try {
			// A missing duration also lands in the catch, because Integer.parseInt throws
			// NumberFormatException for null.
			durationMs = Integer.parseInt(durationText);
		} catch (NumberFormatException e) {
			Logger.warn("buildSongFromMetadata - retrieved invalid duration - durationMs=%s", durationText);
		}
		// -1 is the single unknown-duration value. "0" becomes -1 with one warning. "abc" becomes
		// -1 with two warnings, one from the catch and one here.
		if (durationMs <= 0) {
			Logger.warn("readMetadataFor - duration=%d", Integer.valueOf(durationMs));
			durationMs = -1;
		}
		Song song = new Song(title, artist, album, mimeType, displayName, uri, durationMs);
		Logger.debug("readMetadataFor - metadata read successfully with mimeType=" + mimeType);
		return song;
	}

	/** The file's tags as the audio to add to a setlist. */
	public final AudioFile importAudio(Uri uri) {
		Song song = readMetadata(uri);
		return new AudioFile(song.uri, song.title, song.artist, song.album, song.displayName, song.duration);
	}

	public final void release() {
		MediaMetadataRetriever mediaMetadataRetriever = this.retriever;
		if (mediaMetadataRetriever != null) {
			try {
				mediaMetadataRetriever.release();
			} catch (IOException e) {
				Logger.warn("release - failed", e);
			}
			// The field is cleared even when release fails, so a second call to release does
			// nothing.
			this.retriever = null;
		}
	}
}
