package render;

import android.view.Choreographer;

import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;

/**
 * While the workspace is on screen, redraws its waveform and overlay every frame, so samples
 * still being processed show up as they come.
 */
public final class WaveformFrameCallback implements Choreographer.FrameCallback {
  public final WaveformWorkspace workspace;
  public final Choreographer choreographer = Choreographer.getInstance();
  public boolean running;

  public WaveformFrameCallback(WaveformWorkspace workspace) {
    this.workspace = workspace;
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    workspace.binding.waveform.invalidate();
    workspace.binding.overlay.invalidate();
    choreographer.postFrameCallback(this);
  }
}
