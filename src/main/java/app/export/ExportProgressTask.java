/*
 * Posted to the processor's handler by Mp3ExportRenderer when progress is requested. It turns the
 * elapsed presentation time into a fraction of the song's duration and hands that fraction to the
 * service's ExportProgressNotifier. It does nothing once cleanUp has cleared the processor's
 * listener or song.
 */
package app.export;

import android.os.Handler;

import app.setlist2.Song;

import net.ralvivik.riffstudio.export.ExportService;

public final class ExportProgressTask implements Runnable {

    public final ExportProcessor processor;

    public final Handler handler;

    /**
     * Written in Mp3ExportRenderer.processOutputBuffer and read here in run; volatile makes the
     * write visible across those threads.
     */
    public volatile long elapsedTime;

    public ExportProgressTask(ExportProcessor exportProcessor, Handler handler) {
        this.processor = exportProcessor;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ExportProcessor exportProcessor = this.processor;
        long elapsed = this.elapsedTime;
        // Checks both listener and song, since cleanUp sets them to null while a post may still be
        // pending.
        if (exportProcessor.listener != null) {
            Song song = exportProcessor.song;
            if (song != null) {
                // Elapsed (us) is clamped to the song duration (ms to us), so the fraction tops
                // out at 1, e.g. 200 s against 180 s gives 180000000 / 180000000 = 1.
                long duration = song.getDuration() * 1000L;
                float position = Math.min(elapsed, duration);
                ExportService exportService = (ExportService) exportProcessor.listener.service;
                exportService.components.showProgress(position / duration);
            }
        }
    }
}
