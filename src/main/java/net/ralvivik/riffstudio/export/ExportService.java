/*
 * Background service that starts or cancels a song export, depending on the command in each start
 * intent. Command 0 looks up the song named in the shared progress state and attaches a listener
 * that gets this service and the task id. Command 1 pauses the running processor's player and
 * marks it cancelled. cancelExport resets the progress state, posts a done event and removes the
 * progress notification. The SetlistRealm is created at injection, opened in onCreate and closed
 * in onDestroy.
 */
package net.ralvivik.riffstudio.export;

import androidx.media3.exoplayer.ExoPlayer;

import logging.Logger;

import app.di.provider.ServicesModule;

import android.content.Intent;
import android.os.BaseBundle;
import android.widget.Toast;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import preferences.PreferenceStore;

import app.export.ExportFinishTask;
import app.export.ExportDoneEvent;
import app.export.ExportNotificationBuilder;
import app.export.ExportProcessor;
import app.export.ExportProgressNotifier;
import app.export.ExportProgressState;
import app.export.ExportSongListener;

import app.setlist2.SetlistRealm;

import app.infra.BaseTaskService;

public class ExportService extends BaseTaskService {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Shared state that holds the song UUID, the state code and the output file of the current
     * export.
     */
    public ExportProgressState exportState;
    public ExportProgressNotifier components;
    public SetlistRealm taskRunner;
    /**
     * The running processor, read only by the cancel command; it is null when nothing is
     * exporting.
     */
    public ExportProcessor exportTask;
    public final ExportFinishTask progressPoller = new ExportFinishTask(this);

    @Override public final ServicesModule getAppComponent() {
        return RiffStudioApplication.getComponent();
    }

    /**
     * taskRunner must be set here, because onCreate calls open on it and would fail on null.
     */
    @Override public final void inject(ServicesModule component) {
        exportState = (ExportProgressState) component.exportState.get();
        components = (ExportProgressNotifier) component.exportNotifier.get();
        taskRunner = new SetlistRealm();
        PreferenceStore store = (PreferenceStore) component.preferenceStore.get();
    }

    @Override public final void onCreate() {
        super.onCreate();
        taskRunner.open();
        // The channel of the progress notification (8193), which nothing else creates.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("export-channel", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.menu_export)).build());
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        taskRunner.close();
    }

    @Override public final void processIntent(Intent intent, int taskId) {
        Logger.debug("onStartTask - taskId=%d", taskId);

        BaseBundle extras = intent.getExtras();
        // 0 starts the export, 1 cancels it; a missing command means cancel
        int command = extras != null ? extras.getInt("net.example.riffstudio.extra.COMMAND", 1) : 1;
        // A command other than 0 or 1 matches neither branch, so nothing happens and
        // stopSelfWhenDone is not called for that task.
        if (command == 0) {
            final String songUuid = exportState.songUuid;
            // A start with no song recorded cannot go on, so it is reported with the state name
            // and output file, and the export is cancelled.
            if (songUuid == null) {
                int state = exportState.state;
                Logger.error(ReportedException.withMessage("songUuid is null. Also: state=%s, outputFile=%s",
                        state != 0 ? state != 1 ? state != 2 ? "FINISHED" : "RUNNING" : "PENDING" : "NOT_STARTED",
                        exportState.outputFile));
                cancelExport(taskId);
            } else {
                // The listener receives the service and task id so it can continue once the song
                // object changes.
                taskRunner.findSong(songUuid).addChangeListener(new ExportSongListener(this, songUuid, taskId));
            }
        } else if (command == 1) {
            if (exportTask != null) {
                Logger.debug("Task cancelled. Stopping.");
                ExportProcessor processor = exportTask;
                ExoPlayer renderer = processor.player;
                // Three cases: a released player only warns, a processor with no listener only
                // warns, and otherwise the cancelled flag is set and playback paused.
                if (renderer == null) {
                    Logger.warn("cancel - renderer has already been released");
                } else if (processor.listener == null) {
                    Logger.warn("Not processing");
                } else {
                    processor.cancelled = true;
                    renderer.setPlayWhenReady(false);
                }
            } else {
                Logger.warn("Got COMMAND_CANCEL, but was not running");
            }
            // Reached for every cancel command, whether or not an export was running.
            stopSelfWhenDone(taskId);
        }
    }

    /**
     * Resets the notifier's progress state to code 0 with no file, song or progress. A later start
     * command therefore sees songUuid as null until something sets it again.
     */
    public final void cancelExport(int taskId) {
        ExportProgressNotifier notifier = components;
        ExportProgressState state = notifier.exportState;
        state.setState(0);
        state.setOutputFile(null);
        state.setSongUuid(null);
        state.progress = 0.0F;
        ExportDoneEvent doneEvent = new ExportDoneEvent();
        state.eventBus.post(doneEvent);
        ExportNotificationBuilder notifications = notifier.builder;
        // Removes the progress notification with id 8193 and drops the cached notification
        // builder.
        notifications.notificationManager.cancel(8193);
        notifications.builder = null;
        Toast.makeText(this, R.string.exportSong_canceled, Toast.LENGTH_LONG).show();
        stopSelfWhenDone(taskId);
    }

}
