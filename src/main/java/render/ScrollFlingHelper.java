package render;

import android.view.Choreographer;

import app.player.ControllerCallbacks;

import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformScrollView;

/**
 * Follows a fling of the waveform frame by frame; once the scroll stops, the scroll listeners are
 * told the scrub is over. startOffset is 1 while a fling is followed, startTime the scroll
 * position of the last frame.
 */
public final class ScrollFlingHelper implements Choreographer.FrameCallback {
  public final WaveformScrollView scrollView;
  public final Choreographer choreographer = Choreographer.getInstance();
  public int startOffset;
  public long startTime;
  public boolean running;

  public ScrollFlingHelper(WaveformScrollView scrollView) {
    this.scrollView = scrollView;
  }

  public void start() {
    startOffset = 1;
    startTime = scrollView.getScrollX();
    if (!running) {
      running = true;
      choreographer.postFrameCallback(this);
    }
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    final int scrollX = scrollView.getScrollX();
    if (scrollX != startTime) {
      startTime = scrollX;
      choreographer.postFrameCallback(this);
      return;
    }
    startOffset = 0;
    startTime = 0;
    running = false;
    for (int i = 0; i < scrollView.scrollListeners.size(); i++) {
      ((ControllerCallbacks) scrollView.scrollListeners.get(i)).onRefresh();
    }
  }
}
