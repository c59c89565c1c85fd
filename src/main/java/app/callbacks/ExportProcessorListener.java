package app.callbacks;

import android.app.Notification;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import java.io.File;

import app.export.ExportDoneEvent;
import app.export.ExportNotificationBuilder;
import app.export.ExportProgressNotifier;
import app.export.ExportProgressState;
import app.export.MediaScanListener;

import logging.Logger;

import net.ralvivik.riffstudio.export.ExportService;

/**
 * Told by ExportProcessor how the export of one request (startId) into uri ended. A finished file
 * is published, the state and notification show the end, and the completed export is counted for
 * the rating flow.
 */
public final class ExportProcessorListener {

  public final ExportService service;
  public final int startId;
  public final Uri uri;

  public ExportProcessorListener(final ExportService service, final int startId, final Uri uri) {
    this.service = service;
    this.startId = startId;
    this.uri = uri;
  }

  public final void onFinish(final boolean cancelled) {
    if (cancelled) {
      service.cancelExport(startId);
      return;
    }
    Logger.info("onFinish - export complete: %s", uri);
    if (Build.VERSION.SDK_INT >= 29) {
      // The pending row inserted by ExportSongListener becomes visible to other apps.
      final ContentValues values = new ContentValues();
      values.put("is_pending", (Integer) 0);
      service.getContentResolver().update(uri, values, null, null);
    } else {
      // The FileProvider uri names the file under Music by its last segment.
      final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), uri.getLastPathSegment());
      MediaScannerConnection.scanFile(service, new String[]{file.getPath()}, new String[]{"audio/mpeg"}, new MediaScanListener());
    }
    final ExportProgressNotifier notifier = service.components;
    final ExportProgressState state = notifier.exportState;
    state.setState(3);
    state.progress = 1.0f;
    state.eventBus.post(new ExportDoneEvent());
    // The notification stays, no longer ongoing, until the dialog's done button removes it.
    ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH);
    final ExportNotificationBuilder notifications = notifier.builder;
    final NotificationCompat.Builder builder = notifications.getBuilder();
    builder.setContentTitle(notifications.resources.getString(2131951753));
    builder.setProgress(0, 0, false);
    builder.setOngoing(false);
    final Notification notification = builder.build();
    notifications.notificationManager.notify(8193, notification);
    // The next export builds its notification afresh, for its own song.
    notifications.builder = null;
    // Read by the rating flow (enoughExportsCompleted).
    final SharedPreferences rateRecords = notifier.rateManager.prefs.prefs;
    rateRecords.edit().putInt("EXPORTS_COMPLETED", rateRecords.getInt("EXPORTS_COMPLETED", 0) + 1).apply();
    service.stopSelfWhenDone(startId);
  }
}
