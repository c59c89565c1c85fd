package app.export;

import D.s_2;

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

    /**
     * progress is a fraction from 0 to 1. It is kept in ExportProgressState for the dialog and
     * shown as a truncated percent, e.g. 0.378 gives 37 of 100.
     */
    public final void showProgress(float progress) {
        this.exportState.progress = progress;
        ExportNotificationBuilder exportNotificationBuilder = this.builder;
        s_2 progressBuilder = exportNotificationBuilder.getBuilder();
        progressBuilder.l = 100;
        progressBuilder.m = (int) (progress * 100.0f);
        progressBuilder.n = false;
        Notification notification = progressBuilder.b();
        // Same id as the foreground notification, so this updates that notification in place.
        exportNotificationBuilder.notificationManager.notify(8193, notification);
    }
}
