package loader;

import android.content.Context;
import android.widget.ImageView;

import cache.LocalRequestHandler;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import handlers.ContextRequestHandler;

/**
 * Loads the large images (notification artwork, showcase screens) with its own Picasso over the
 * memory cache's large tier; song uris are read by the same song-art handlers as the app's Picasso.
 */
public final class ImageLoader {

  public final Picasso picasso;

  public ImageLoader(final Context context, final Cache cache) {
    picasso = new Picasso.Builder(context)
        .addRequestHandler(new LocalRequestHandler(context))
        .addRequestHandler(new ContextRequestHandler(context, 0))
        .memoryCache(cache)
        .build();
  }

  public final RequestCreator load(final String uri) {
    return picasso.load(uri);
  }

  public final void load(final int resourceId, final ImageView view) {
    picasso.load(resourceId).into(view);
  }
}
