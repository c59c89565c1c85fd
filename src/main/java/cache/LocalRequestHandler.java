package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Song art for Picasso: a song's artwork uri is its audio file, so the picture embedded in a local
 * file (file: scheme) is decoded. A file without one fails the request.
 */
public final class LocalRequestHandler extends RequestHandler {

  public final Context context;

  public LocalRequestHandler(final Context context) {
    this.context = context;
  }

  @Override
  public boolean canHandleRequest(final Request request) {
    return request.uri != null && "file".equals(request.uri.getScheme());
  }

  @Override
  public Result load(final Request request, final int networkPolicy) throws IOException {
    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(request.uri.getPath());
      return embeddedPicture(retriever);
    } catch (RuntimeException e) {
      throw new IOException("no embedded picture in " + request.uri, e);
    } finally {
      retriever.release();
    }
  }

  public static Result embeddedPicture(final MediaMetadataRetriever retriever) throws IOException {
    final byte[] picture = retriever.getEmbeddedPicture();
    final Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
    if (bitmap == null) {
      throw new IOException("no embedded picture");
    }
    return new Result(bitmap, Picasso.LoadedFrom.DISK);
  }
}
