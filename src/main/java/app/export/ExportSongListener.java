/*
 * Listens for Realm changes on the song of a requested export. Once the song is loaded and valid,
 * it claims a free output name and marks the export RUNNING, posting ExportDoneEvent so that
 * ExportDialog updates. It then shows the notification, moves the service to the foreground and
 * starts an ExportProcessor on a detached copy of the song, backed by an ExoPlayer that uses
 * Mp3ExportRenderer. A loaded but invalid song, or no free name, cancels the export for startId.
 * The listener removes itself on its first successful call, so this work runs once per request.
 */
package app.export;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.measurement.SnackbarManager;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.common.collect.ImmutableList;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import net.ralvivik.riffstudio.export.ExportProcessorException;
import net.ralvivik.riffstudio.export.ExportService;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import app.setlist2.Song;
import app.setlist2.SetlistRealm;
import app.di.provider.ServicesModule;
import playback.AudioSettings;

import preferences.PreferenceStore;

import renderer.SingleRendererProvider;

import format.ValueFormatter;

import app.callbacks.ExportProcessorListener;

import logging.Logger;

public final class ExportSongListener implements RealmChangeListener {

    public final ExportService service;

    public final String songUuid;

    /**
     * The service start id of this request, used to cancel the export and passed on to the
     * ExportProcessorListener.
     */
    public final int startId;

    public ExportSongListener(ExportService exportService, String songUuid, int startId) {
        this.service = exportService;
        this.songUuid = songUuid;
        this.startId = startId;
    }

    @Override
    public final void onChange(Object obj) {
        Song song = (Song) obj;
        // An unloaded song is ignored until a later call, and a loaded one failing isValid cancels
        // the export.
        if (song.isLoaded()) {
            boolean valid = RealmObject.isValid(song);
            ExportService exportService = this.service;
            if (valid) {
                // Removed before any work, so that later changes to the song cannot start a second
                // export.
                song.removeChangeListener(this);
                int flags = ExportService.DEFAULT_FLAGS;
                exportService.getClass();
                // Stays null until an attempt yields a usable location; still null after the loop
                // means every name was taken.
                Uri uri = null;
                // Tries successive file names until one is free.
                for (int attempt = 0; attempt <= 13; attempt++) {
                    int usesResolver = 1;
                    if (Build.VERSION.SDK_INT >= 29) {
                        if (Build.VERSION.SDK_INT < 29) {
                            usesResolver = 0;
                        }
                        if (usesResolver == 0) {
                            throw new IllegalStateException("only meant for ContentResolver code-path");
                        }
                        // On API 29 and up, each attempt inserts a MediaStore audio row in the
                        // Music directory; a null result from insert moves on to the next attempt.
                        String fileName = ValueFormatter.fileName(exportService, song, attempt);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", fileName);
                        contentValues.put("mime_type", "audio/mpeg");
                        contentValues.put("relative_path", Environment.DIRECTORY_MUSIC);
                        // is_pending 1 marks the MediaStore item as still being written.
                        contentValues.put("is_pending", (Integer) 1);
                        uri = exportService.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        // Below API 29, each attempt builds a .mp3 path in the public Music
                        // directory; an existing file leaves uri null, and the loop tries the next
                        // name.
                        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + ValueFormatter.fileName(exportService, song, attempt) + ".mp3";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            // Only a URI is produced here; the file itself is created later, when
                            // openOutputStream writes to it.
                            uri = FileProvider.getUriForFile(exportService, "net.ralvivik.riffstudio.provider", file);
                        }
                    }
                    if (uri != null) {
                        break;
                    }
                }
                if (uri != null) {
                    ExportProgressNotifier exportProgressNotifier = exportService.components;
                    ExportProgressState exportProgressState = exportProgressNotifier.exportState;
                    // The state, file and progress are all set before the event is posted, so
                    // subscribers that read the state on the event see RUNNING with progress 0.
                    exportProgressState.setState(2);
                    exportProgressState.setOutputFile(uri);
                    exportProgressState.progress = 0.0f;
                    ExportDoneEvent exportDoneEvent = new ExportDoneEvent();
                    exportProgressState.eventBus.post(exportDoneEvent);
                    ExportNotificationBuilder exportNotificationBuilder = exportProgressNotifier.builder;
                    // The song must be set before getBuilder, which throws otherwise; the cached
                    // builder then serves both build calls.
                    exportNotificationBuilder.song = song;
                    Notification notification = exportNotificationBuilder.getBuilder().build();
                    exportNotificationBuilder.notificationManager.notify(8193, notification);
                    Notification foregroundNotification = exportNotificationBuilder.getBuilder().build();
                    Logger.info("continueProcessingTask - moving service to the foreground and showing notification");
                    // Uses the same id, 8193, as the notify call above, so the foreground
                    // notification is the one just shown.
                    exportService.startForeground(8193, foregroundNotification);
                    ServicesModule servicesModule = RiffStudioApplication.instance.component;
                    Context context = (Context) servicesModule.contextProvider.get();
                    // A new processor is created for every request that reaches this point,
                    // replacing the service's earlier exportTask reference.
                    exportService.exportTask = new ExportProcessor(context, (PreferenceStore) servicesModule.cacheStoreProvider.get(), (AudioSettings) servicesModule.sessionProvider.get());
                    SetlistRealm setlistRealm = exportService.taskRunner;
                    // getClass() throws a NullPointerException right here if the realm is null.
                    setlistRealm.realm.getClass();
                    Realm realm = setlistRealm.realm;
                    // Only a managed song passing isValid may be copied, and the processor keeps
                    // the copy, not the managed song.
                    if (!song.isManaged() || !RealmObject.isValid(song)) {
                        throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                    }
                    // copyFromRealm returns an unmanaged copy, so the export can read the song off
                    // the realm's thread and after the realm is closed.
                    Song songCopy = realm.copyFromRealm(song);
                    ExportProcessor exportProcessor = exportService.exportTask;
                    // Carries the service, start id and output URI of this run; ExportProgressTask
                    // and ExportProcessor.onError reach the service through it.
                    ExportProcessorListener exportProcessorListener = new ExportProcessorListener(exportService, this.startId, uri);
                    Context context2 = exportProcessor.context;
                    if (exportProcessor.player != null) {
                        Logger.warn("Export for a previous process request is already on-going");
                    } else {
                        exportProcessor.song = songCopy;
                        exportProcessor.listener = exportProcessorListener;
                        exportProcessor.handler = new Handler();
                        try {
                            OutputStream stream = context2.getContentResolver().openOutputStream(uri);
                            // A null stream is turned into an IOException, so that it goes down
                            // the same error path as a failed open.
                            if (stream == null) {
                                throw new IOException("Content Resolver returned null OutputStream for the specified uri");
                            }
                            exportProcessor.outputStream = new BufferedOutputStream(stream);
                            PreferenceStore preferenceStore = exportProcessor.preferences;
                            // If no value is stored, the bitrate defaults to 192 and the quality
                            // to 5; both are passed to the LAME encoder setup in
                            // Mp3ExportRenderer.
                            int bitrate = preferenceStore.sharedPreferences.getInt("EXPORT_OUTPUT_BITRATE", 192);
                            int quality = preferenceStore.sharedPreferences.getInt("EXPORT_QUALITY", 5);
                            int engineType = exportProcessor.audioSettings.engine;
                            String comment = ValueFormatter.comment(context2.getResources(), exportProcessor.song);
                            String title = exportProcessor.song.getTitle();
                            String artist = exportProcessor.song.getArtist();
                            String album = exportProcessor.song.getAlbum();
                            // Holds title, artist, album and comment in first through fourth, in
                            // that order; Mp3ExportRenderer writes them as the ID3 tags.
                            SnackbarManager snackbarManager = new SnackbarManager(title, artist, album, comment);
                            float volume = exportProcessor.song.getVolume();
                            float speed = exportProcessor.song.getSpeed();
                            Context context3 = exportProcessor.context;
                            // The renderer gets the processor and handler so that its
                            // ExportProgressTask can reach the song and listener and post progress
                            // updates.
                            exportProcessor.renderer = new Mp3ExportRenderer(context3, snackbarManager, volume, speed, exportProcessor.outputStream, bitrate, quality, engineType, exportProcessor, exportProcessor.handler);
                            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context2);
                            playerBuilder.setRenderersFactory(new SingleRendererProvider(exportProcessor.renderer));
                            exportProcessor.player = playerBuilder.build();
                            // The listener is attached before prepare, so it sees every event from
                            // this point on.
                            exportProcessor.player.addListener(exportProcessor.playerListener);
                            ExoPlayer player = exportProcessor.player;
                            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(exportProcessor.song.getUri()));
                            player.setMediaItems(ImmutableList.of(mediaItem));
                            exportProcessor.player.prepare();
                            exportProcessor.cancelled = false;
                        } catch (IOException e) {
                            // onError cancels the export through the service and cleans up; the
                            // poller is still started before returning, just as on the success
                            // path.
                            exportProcessor.onError(new ExportProcessorException("Couldn't create output stream", e));
                            ExportFinishTask exportFinishTask = exportService.progressPoller;
                            exportFinishTask.polling = true;
                            exportFinishTask.handler.post(exportFinishTask);
                            return;
                        }
                    }
                    // Every started path turns the progress polling on and posts it.
                    ExportFinishTask exportFinishTask = exportService.progressPoller;
                    exportFinishTask.polling = true;
                    exportFinishTask.handler.post(exportFinishTask);
                } else {
                    // All 14 names were taken or refused, so the export is cancelled.
                    Logger.error(ReportedException.withMessage("couldn't determine output file - outputFilePath=null"));
                    exportService.cancelExport(this.startId);
                }
                return;
            }
            // The song is loaded but fails isValid, for example after it was deleted, so the
            // export is cancelled.
            Logger.error(ReportedException.withMessage("couldn't load song - songUuid=%s", this.songUuid));
            int flags = ExportService.DEFAULT_FLAGS;
            exportService.cancelExport(this.startId);
        }
    }
}
