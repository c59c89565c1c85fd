/*
 * Per-frame driver on the main-thread Choreographer. Each doFrame calls the owner's update and
 * then posts itself again, so a single post keeps it running every frame until the callback is
 * removed. The constructor used sets kind: 0 updates a PlayerFragment's waveform position, and 1
 * updates a HoverPlayerService's progress.
 */
package app.player;

import android.content.ComponentCallbacks;
import android.view.Choreographer;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

public final class FrameCallbackLoop implements Choreographer.FrameCallback {
    public final Choreographer choreographer;
    public final int kind;
    public final ComponentCallbacks owner;
    public boolean scheduled;

    public FrameCallbackLoop(PlayerFragment playerFragment) {
        this.kind = 0;
        this.owner = playerFragment;
        this.choreographer = Choreographer.getInstance();
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        switch (this.kind) {
            case 0:
                ((PlayerFragment) this.owner).updateWaveformPosition();
                this.choreographer.postFrameCallback(this);
                return;
            default:
                ((HoverPlayerService) this.owner).updateProgress();
                this.choreographer.postFrameCallback(this);
                return;
        }
    }

    public FrameCallbackLoop(HoverPlayerService hoverPlayerService) {
        this.kind = 1;
        this.owner = hoverPlayerService;
        Choreographer instance = Choreographer.getInstance();
        this.choreographer = instance;
    }
}
