/*
 * Holds the state of one export run. ExportSongListener fills in the song copy, listener, handler,
 * output stream, renderer and player, and the player drives Mp3ExportRenderer, which writes into
 * outputStream. finish closes the stream and reports to the listener, while onError logs and
 * cancels the export through the service. Both paths end in cleanUp, which releases the player and
 * clears the per-run fields.
 */
package app.export;

import androidx.media3.exoplayer.ExoPlayer;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.IOException;

import app.waveform.PlayerListener;
import app.setlist2.Song;
import playback.AudioSettings;

import app.callbacks.ExportProcessorListener;

import net.ralvivik.riffstudio.export.ExportProcessorException;
import net.ralvivik.riffstudio.export.ExportService;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import logging.Logger;

import preferences.PreferenceStore;

public final class ExportProcessor {

    public final Context context;

    public final PreferenceStore preferences;

    public final AudioSettings audioSettings;

    public Mp3ExportRenderer renderer;

    public Handler handler;

    public ExoPlayer player;

    public ExportProcessorListener listener;

    public Song song;

    public BufferedOutputStream outputStream;

    /**
     * Added to the player when a run starts and removed again in cleanUp.
     */
    public final PlayerListener playerListener = new PlayerListener(1, this);

    /**
     * Reset to false each time a run is started.
     */
    public boolean cancelled = false;

    public ExportProcessor(Context context, PreferenceStore preferenceStore, AudioSettings audioSettings) {
        this.context = context;
        this.preferences = preferenceStore;
        this.audioSettings = audioSettings;
    }

    /** Closes the output stream and reports the end of the export to the listener. */
    public static void finish(ExportProcessor exportProcessor, boolean cancelled) {
        exportProcessor.getClass();
        // On a normal finish, a failing close becomes an export error: onError runs and onFinish
        // is skipped. On a cancel, the failure is only logged and onFinish(true) still runs.
        if (!cancelled) {
            try {
                exportProcessor.outputStream.close();
            } catch (IOException e) {
                exportProcessor.onError(new ExportProcessorException("Couldn't close output stream after export", e));
                return;
            }
        } else {
            try {
                exportProcessor.outputStream.close();
            } catch (IOException e) {
                Logger.error(ReportedException.withCause(e, "Couldn't close output stream on export cancelled"));
            }
        }
        try {
            exportProcessor.listener.onFinish(cancelled);
        } finally {
            exportProcessor.cleanUp();
        }
    }

    public final void cleanUp() {
        ExoPlayer currentPlayer = this.player;
        // player is null once a cleanup has run, so a second call from finish or onError only logs
        // and leaves the fields as they are.
        if (currentPlayer == null) {
            Logger.warn("doCleanUp - renderer has already been released");
            return;
        }
        currentPlayer.removeListener(this.playerListener);
        this.player.release();
        this.player = null;
        this.renderer = null;
        this.listener = null;
        this.song = null;
    }

    public final void onError(ExportProcessorException exportProcessorException) {
        try {
            // The listener is read before the finally block's cleanUp sets it to null; its service
            // and startId select the export to cancel.
            ExportProcessorListener currentListener = this.listener;
            Logger.error(ReportedException.withCause(exportProcessorException, "ExportProcessor.Listener::onError - export errored out"));
            int flags = ExportService.DEFAULT_FLAGS;
            ((ExportService) currentListener.service).cancelExport(currentListener.startId);
        } finally {
            cleanUp();
        }
    }
}
