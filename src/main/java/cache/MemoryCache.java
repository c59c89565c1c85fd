package cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

/**
 * Picasso's memory cache in two tiers: bitmaps up to SMALL_MAX_BYTES (list covers) go to the small
 * tier, bigger ones (player backgrounds, notification art) to the large tier, so a few large images
 * cannot evict every cover.
 */
public final class MemoryCache implements Cache {

  /** A 256 x 256 ARGB_8888 bitmap. */
  public static final int SMALL_MAX_BYTES = 256 * 256 * 4;

  public final Context context;
  public final LruCache smallCache;
  public final LruCache largeCache;

  public MemoryCache(final Context context, final int smallBytes, final int largeBytes) {
    this.context = context;
    smallCache = new LruCache(smallBytes);
    largeCache = new LruCache(largeBytes);
  }

  @Override
  public Bitmap get(final String key) {
    final Bitmap bitmap = smallCache.get(key);
    return bitmap != null ? bitmap : largeCache.get(key);
  }

  @Override
  public void set(final String key, final Bitmap bitmap) {
    if (bitmap.getByteCount() <= SMALL_MAX_BYTES) {
      smallCache.set(key, bitmap);
    } else {
      largeCache.set(key, bitmap);
    }
  }

  @Override
  public int size() {
    return smallCache.size() + largeCache.size();
  }

  @Override
  public int maxSize() {
    return smallCache.maxSize() + largeCache.maxSize();
  }

  @Override
  public void clear() {
    smallCache.clear();
    largeCache.clear();
  }

  @Override
  public void clearKeyUri(final String uri) {
    smallCache.clearKeyUri(uri);
    largeCache.clearKeyUri(uri);
  }
}
