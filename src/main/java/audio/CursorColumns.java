/*
 * Maps each requested column name to its position in one cursor. The map is built once, so later
 * reads look positions up by name instead of asking the cursor each time.
 */
package audio;

import android.database.Cursor;
import android.util.ArrayMap;

/**
 * Keeps the column indices that are needed for constructing a
 * {@link Song}.
 */
public final class CursorColumns {
    public final ArrayMap columnIndices;
    public final Cursor cursor;

    /**
     * Throws for any name absent from the list given at construction. A listed name that the
     * cursor lacks still maps to -1, which is what getColumnIndex returns.
     */
    public final int importantColumnIndex(final String columnName) {
        Object index = this.columnIndices.get(columnName);
        if (index == null) {
            throw new IllegalStateException("invalid column name");
        } else {
            return ((Number) index).intValue();
        }
    }

    public CursorColumns(final Cursor cursor, final String[] columnNames) {
        this.cursor = cursor;
        this.columnIndices = new ArrayMap(columnNames.length);
        String[] names = columnNames;
        int position = 0;

        for(int length = columnNames.length; position < length; ++position) {
            String name = names[position];
            this.columnIndices.put(name, cursor.getColumnIndex(name));
        }
    }

    public static final String[] columnNames = new String[]{"_id", "album_id", "artist_id", "_display_name", "title", "artist", "album", "track", "mime_type", "_data","duration", "_size"};
}
