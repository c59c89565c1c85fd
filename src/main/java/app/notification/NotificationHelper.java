package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import loader.ImageLoader;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.player.PlayerService;

/**
 * What the player's media notification is built from: the notification manager (with the
 * "media-channel" channel), the artwork loader, the placeholder artwork, the callback of the
 * artwork request in flight, and the media-button intents of its actions.
 */
public final class NotificationHelper {
  public final Context context;
  public final NotificationManager notificationManager;
  public final ImageLoader imageLoader;
  public final Bitmap placeholderArtwork;
  public Object artworkCallback;

  public NotificationHelper(Context context, ImageLoader imageLoader) {
    this.context = context;
    this.imageLoader = imageLoader;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= 26) {
      notificationManager.createNotificationChannel(new NotificationChannel("media-channel",
          context.getString(R.string.player_notification_channel), NotificationManager.IMPORTANCE_LOW));
    }
    final int width = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
    final int height = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
    final Drawable artwork = ContextCompat.getDrawable(context, R.drawable.ic_notification_player);
    placeholderArtwork = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    artwork.setBounds(0, 0, width, height);
    artwork.draw(new Canvas(placeholderArtwork));
  }

  /** The press of keyCode, sent to PlayerService as a media button. */
  public static PendingIntent buildMediaButtonIntent(Context context, int keyCode) {
    final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    intent.setClass(context, PlayerService.class);
    intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    return PendingIntent.getService(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
  }
}
