/*
 * Records export progress in the shared ExportProgressState, where ExportDialog reads it. It also
 * reposts the cached export notification with a 0..100 bar. The notification builder must already
 * have its song set, or getBuilder throws.
 */
package app.export;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.content.Context;

import app.rating.RateManager;

public final class ExportProgressNotifier {

    public final Context context;

    public final RateManager rateManager;

    public final ExportProgressState exportState;

    public final ExportNotificationBuilder builder;

    public ExportProgressNotifier(Context context, RateManager rateManager, ExportProgressState exportProgressState, ExportNotificationBuilder exportNotificationBuilder) {
        this.context = context;
        this.rateManager = rateManager;
        this.exportState = exportProgressState;
        this.builder = exportNotificationBuilder;
    }

    public final void showProgress(float progress) {
        this.exportState.progress = progress;
        ExportNotificationBuilder exportNotificationBuilder = this.builder;
        NotificationCompat.Builder progressBuilder = exportNotificationBuilder.getBuilder();
        // The fraction is truncated to a percentage, e.g. 0.375 becomes 37.
        progressBuilder.setProgress(100, (int) (progress * 100.0f), false);
        Notification notification = progressBuilder.build();
        // Uses the same id as the foreground notification, so the existing notification is updated
        // in place rather than a new one being added.
        exportNotificationBuilder.notificationManager.notify(8193, notification);
    }
}
