package app.infra;

import android.net.Uri;

/**
 * One MediaStore audio row as MediaInfoReader reads it; -1 marks a size or duration it could not
 * read.
 */
public final class MediaInfo {

  public final int size;
  public final int durationMs;
  public final Uri uri;
  public final String displayName;

  public MediaInfo(final int size, final int durationMs, final Uri uri, final String displayName) {
    this.size = size;
    this.durationMs = durationMs;
    this.uri = uri;
    this.displayName = displayName;
  }
}
