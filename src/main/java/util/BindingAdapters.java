package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * Static helpers on uris of picked files.
 */
public final class BindingAdapters {

  private BindingAdapters() {
  }

  /**
   * The name the providing app shows for the file; for a uri without one (a file: uri or a
   * provider that has no DISPLAY_NAME) the uri's last path segment.
   */
  public static String queryDisplayName(final Context context, final Uri uri) {
    if ("content".equals(uri.getScheme())) {
      try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
          return cursor.getString(0);
        }
      }
    }
    return uri.getLastPathSegment();
  }
}
