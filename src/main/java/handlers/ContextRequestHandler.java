package handlers;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import cache.LocalRequestHandler;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Song art for Picasso through the context's content resolver: kind 0 decodes the picture embedded
 * in an audio file picked through the system (content: scheme).
 */
public final class ContextRequestHandler extends RequestHandler {

  public final Context context;
  public final int kind;

  public ContextRequestHandler(final Context context, final int kind) {
    this.context = context;
    this.kind = kind;
  }

  @Override
  public boolean canHandleRequest(final Request request) {
    return request.uri != null && "content".equals(request.uri.getScheme());
  }

  @Override
  public Result load(final Request request, final int networkPolicy) throws IOException {
    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(context, request.uri);
      return LocalRequestHandler.embeddedPicture(retriever);
    } catch (RuntimeException e) {
      throw new IOException("could not read " + request.uri, e);
    } finally {
      retriever.release();
    }
  }
}
