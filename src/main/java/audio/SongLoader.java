/*
 * Queries the device audio collection once, behind a permission check, and hands out pages of Song
 * objects read from that single cursor. initQuery opens the cursor and its column map and resets
 * count. loadSongs calls it, seeks to the start row and converts rows until the page is full or
 * the cursor ends. count is filled lazily from the cursor and is also read and written by the
 * paging source. Every public method synchronizes on the loader, and close leaves it marked
 * initialized so no new query is made.
 */
package audio;

import androidx.core.content.ContextCompat;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * Reads songs from the media store through one cursor. The cursor is opened on first use and
 * reused for every page until close.
 */
public final class SongLoader {
    /**
     * Search text; an empty or null value means no filter.
     */
    public final String query;

    public final ContentResolverHolder holder;

    public Cursor cursor;

    public CursorColumns columns;

    /**
     * Set once initQuery has run or close was called; while it is true, initQuery does nothing.
     */
    public boolean initialized;


    /**
     * Row count of the cursor, or -1 until it has been read; 0 when there is no cursor.
     */
    public int count;

    /**
     * Returns up to pageSize songs starting at row startIndex, or an empty list when there is no
     * cursor or the row is out of range. The do-while checks its limit after adding, so at least
     * one song comes back even for a pageSize of 0.
     */
    public final synchronized List<Song> loadSongs(int startIndex, int pageSize) {
        initQuery();
        Cursor c = cursor;

        // Bail early if the database query failed, or if we can't seek to the item we are
        // looking for.
        if (c != null && columns != null && c.moveToPosition(startIndex)) {
            initQuery();
            if (count == -1) {
                Cursor cursor1 = cursor;
                count = (cursor1 != null && columns != null)
                    ? cursor1.getCount()
                    : 0;
            }
            // Sizing by count avoids over-allocating when pageSize exceeds the rows available.
            ArrayList<Song> items = new ArrayList<Song>(Math.min(pageSize, count));

            int i = 0;
            do {
                CursorColumns ob = columns;
                Cursor cursor1 = ob.cursor;
                int actualColumnIndex = ob.importantColumnIndex("_id");
                long id = cursor1.getLong(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("album_id");
                long albumId = cursor1.getLong(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("artist_id");
                long artistId = cursor1.getLong(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("title");
                String title = cursor1.getString(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("artist");
                String artist = cursor1.getString(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("album");
                String album = cursor1.getString(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("track");
                int track = cursor1.getInt(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("mime_type");
                String mimeType = cursor1.getString(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("_display_name");
                String displayName = cursor1.getString(actualColumnIndex);

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("duration");
                String durationmSecs = cursor1.getString(actualColumnIndex);

                // Duration and size are read as text and parsed; a null or non-numeric value
                // leaves -1.
                int duration = -1;
                if (durationmSecs!=null) {
                    try {
                        duration = Integer.parseInt(durationmSecs);
                    } catch (NumberFormatException ignored) {}
                }

                ob = columns;
                cursor1 = ob.cursor;
                actualColumnIndex = ob.importantColumnIndex("_size");
                String sizeB = cursor1.getString(actualColumnIndex);

                int size = -1;
                if (sizeB!=null) {
                    try {
                        size = Integer.parseInt(sizeB);
                    } catch (NumberFormatException ignored) {}
                }

                // The playable uri is the audio collection uri with the row id appended.
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                //use the file name when the display name is empty
                if(TextUtils.isEmpty(displayName)) {
                    // Example: a _data path of /music/a/Song 1.mp3 yields the display name Song
                    // 1.mp3, while an empty path leaves the display name null.
                    String path = cursor.getString(columns.importantColumnIndex("_data"));
                    if(!TextUtils.isEmpty(path))
                        displayName = path.substring(path.lastIndexOf(File.separator)+1).trim();
                    else
                        displayName = null;
                }

                // The store's <unknown> placeholder becomes null, so callers see a missing value
                // rather than that text.
                if("<unknown>".equals(title))
                    title = null;
                if("<unknown>".equals(artist))
                    artist = null;
                if("<unknown>".equals(album))
                    album = null;

                Song song = new Song(
                    id,
                    title,
                    artist,
                    album,
                    track,
                    mimeType,
                    displayName,
                    uri,
                    duration,
                    albumId,
                    artistId,
                    size,
                    duration
                );
                items.add(song);
            } while (++i < pageSize && cursor.moveToNext());

            return items;
        } else {
            // If all else fails, produce an empty list of items.
            return Collections.emptyList();
        }
    }

    /**
     * Opens the cursor only when the audio read permission is not denied: READ_MEDIA_AUDIO from
     * API 33, READ_EXTERNAL_STORAGE before that. Otherwise cursor and columns stay null and loads
     * return empty lists.
     */
    public final synchronized void initQuery() {
        // Query the media store only once.
        if (!initialized) {
            int permission;
            if (Build.VERSION.SDK_INT >= 33)
                permission = ContextCompat.checkSelfPermission(RiffStudioApplication.instance, "android.permission.READ_MEDIA_AUDIO");
            else
                permission = ContextCompat.checkSelfPermission(RiffStudioApplication.instance, "android.permission.READ_EXTERNAL_STORAGE");


            final String[] columnNames = CursorColumns.columnNames;
            if (permission != -1) {
                // A non-empty query matches anywhere in title, artist, album or display name. For
                // the query rock, the pattern %rock% is passed four times as bound arguments.
                boolean filtered = !TextUtils.isEmpty(query);
                String pattern = "%" + query + "%";
                cursor = holder.resolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columnNames,
                    filtered ? "title like ? or artist like ? or album like ? or _display_name like ?" : null,
                    filtered ? new String[]{pattern, pattern, pattern, pattern} : null,
                    "artist, album, track, title, _display_name"
                );
            } else {
                cursor = null;
            }
            columns = (cursor != null) ? new CursorColumns(cursor, columnNames) : null;

            initialized = true;
            // Resetting count makes the next reader recount rows from the new cursor.
            count = -1;
        }
    }

    /** Closes the cursor; a load after this finds none and returns an empty list. */
    public final synchronized void close() {
        // Marking initialized keeps initQuery from reopening a cursor after close.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        columns = null;
        initialized = true;
    }

    public SongLoader(ContentResolverHolder holder, String query) {
        count = -1;
        this.holder = holder;
        this.query = query;
    }
}
