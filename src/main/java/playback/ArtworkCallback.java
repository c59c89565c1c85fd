package playback;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts the song's artwork on the media notification being built. Artwork that arrives after the
 * notification was posted with the placeholder posts it again.
 */
public final class ArtworkCallback implements Target {
  public final NotificationHelper helper;
  public final NotificationCompat.Builder builder;
  public boolean loaded;
  public boolean usedPlaceholder;

  public ArtworkCallback(NotificationHelper helper, NotificationCompat.Builder builder) {
    this.helper = helper;
    this.builder = builder;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    loaded = true;
    builder.setLargeIcon(bitmap);
    if (usedPlaceholder && helper.artworkCallback == this) {
      ((NotificationManager) helper.notificationManager).notify(8192, builder.build());
    }
  }

  @Override
  public void onBitmapFailed(Exception e, Drawable errorDrawable) {
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
  }
}
