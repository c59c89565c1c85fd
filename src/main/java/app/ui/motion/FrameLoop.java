/*
 * Drives a per-frame callback: doFrame hands each frame time to onFrame and reposts itself while
 * running is true. Something must post the callback once to start; clearing running stops it after
 * the current frame.
 */
package app.ui.motion;

import android.view.Choreographer;

public abstract class FrameLoop implements Choreographer.FrameCallback {
    public final Choreographer choreographer;
    public boolean running;

    public FrameLoop() {
        // Choreographer.getInstance needs a thread with a Looper, so the constructor must run on
        // one.
        this.choreographer = Choreographer.getInstance();
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.onFrame(frameTimeNanos);
        if (this.running) {
            this.choreographer.postFrameCallback(this);
        }
    }

    public abstract void onFrame(long frameTimeNanos);
}
