/*
 * Keeps playback looping between two bookmarks by polling the player every 10 ms on a main-looper
 * Handler. onStateChanged starts polling when both bookmarks exist and the state is 1. run seeks
 * back to the start once the end is reached and stops itself when that condition fails. clearLoop
 * notifies the marker listener about both bookmarks and resets the loop.
 */
package app.measurement;

import android.os.Handler;
import android.os.Looper;

import logging.Logger;
import markers.MarkerListener;
import playback.Bookmark;
import playback.LooperInfo;
import playback.PlaybackController;

public final class MeasurementTask implements Runnable {
    /**
     * The shown constructor sets 3, and the switch in run has only a default branch, so every
     * value takes the loop path.
     */
    public final int taskType;
    /**
     * True while the runnable is posted; it keeps onStateChanged from posting a second copy.
     */
    public boolean flag;
    public final Object fst;
    public Object target;
    public final Object payload;
    public final Object snd;

    /**
     * Each existing bookmark's uuid is reported with true before target is replaced by an empty
     * LooperInfo.
     */
    public void clearLoop() {
        LooperInfo loop = (LooperInfo) target;
        Bookmark start = loop.start;
        Bookmark end = loop.end;
        MarkerListener markers = (MarkerListener) this.fst;
        if (start != null) {
            markers.onMarkerChanged(start.uuid, true);
        }
        if (end != null) {
            markers.onMarkerChanged(end.uuid, true);
        }
        target = new LooperInfo();
    }

    public void onStateChanged(int state) {
        if (!flag) {
            LooperInfo loop = (LooperInfo) target;
            if (loop.start != null && loop.end != null && state == 1) {
                flag = true;
                ((Handler) snd).postDelayed(this, 10L);
                Logger.log("LooperCallback started");
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            default:
                {
                    // Jumps back to the loop start once playback reaches the loop end.
                    boolean running = this.flag;
                    Handler handler = (Handler) this.snd;
                    PlaybackController controller = (PlaybackController) this.payload;
                    if (running) {
                        int state = controller.state;
                        LooperInfo loop = (LooperInfo) target;
                        if (loop.start == null || loop.end == null || state != 1) {
                            this.flag = false;
                            // Drops any pending post of this runnable, so polling ends until
                            // onStateChanged starts it again.
                            handler.removeCallbacks(this);
                            Logger.log("LooperCallback stopped");
                            return;
                        }
                    }
                    long position = controller.player.getPosition();
                    // The check is one-sided, so only a position at the end or up to 500 past it
                    // jumps back. A window is used because positions are sampled only every 10 ms and
                    // rarely hit the end exactly.
                    if (position >= ((LooperInfo) target).end.position
                            && position - ((LooperInfo) target).end.position < 500L) {
                        controller.seekTo(((LooperInfo) target).start.position);
                    }
                    // Reposting itself is what makes run a 10 ms polling loop.
                    handler.postDelayed(this, 10L);
                    return;
                }
        }
    }

    public MeasurementTask(PlaybackController controller, MarkerListener markers) {
        this.taskType = 3;
        this.target = new LooperInfo();
        this.payload = controller;
        this.fst = markers;
        // Bound to the main looper, so run and the seeks it makes execute on the main thread.
        this.snd = new Handler(Looper.getMainLooper());
    }
}
