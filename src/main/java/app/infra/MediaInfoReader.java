/*
 * Builds a media info from the current row of a MediaStore audio cursor, returning null if
 * anything throws. Size and duration fall back to -1 when not numeric, and a missing display name
 * is taken from the last segment of the file path.
 */
package app.infra;

import common.PlayerBaseBinding;

import logging.Logger;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public abstract class MediaInfoReader {

  public static final PlayerBaseBinding lookup = new PlayerBaseBinding(27);

  public static MediaInfo readMediaInfo(final Cursor cursor) {
    try {
      // getColumnIndex gives -1 for an absent column; reading that index throws, which is caught
      // below and yields null.
      final int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
      final int displayNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
      final int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
      final int sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
      final int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

      // Extract the id and name from the Cursor
      final long mediaId = cursor.getLong(idColumn);
      String displayName = cursor.getString(displayNameColumn);
      int mediaSize = -1;
      int mediaDuration = -1;

      try {
        // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
        // either case leaves -1.
        mediaSize = Integer.parseInt(cursor.getString(sizeColumn));
      } catch (final NumberFormatException nfe) {
        // NO-OP
      }

      try {
        mediaDuration = Integer.parseInt(cursor.getString(durationColumn));
      } catch (final NumberFormatException nfe) {
        // NO-OP
      }

      // Appends the row id to the external audio content URI, for example id 42 adds "/42".
      final Uri mediaUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId);
      if (TextUtils.isEmpty(displayName)) {
        final String data = cursor.getString(dataColumn);
        if (!TextUtils.isEmpty(data)) {
          // Example: "/music/a/song.mp3" gives "song.mp3"; a path with no separator keeps the
          // whole string, since lastIndexOf returns -1 and substring starts at 0.
          displayName = data.substring(data.lastIndexOf(File.separator) + 1).trim();
        } else {
          displayName = null;
        }
      }

      return new MediaInfo(mediaSize, mediaDuration, mediaUri, displayName);

    } catch (final Exception e) {
      Logger.forest.error(e, "resolveMediaInfo - error");
    }
    return null;
  }
}
