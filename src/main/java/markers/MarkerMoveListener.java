package markers;

import android.animation.ValueAnimator;

import overlays.BookmarkState;

import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

/**
 * Fades the arrow of a bookmark moved by one step (direction 1 forward, -1 backward) while the
 * overlay lays the bookmark out at its new place.
 */
public final class MarkerMoveListener implements ValueAnimator.AnimatorUpdateListener {
  public final WaveformOverlay overlay;
  public final float direction;
  public final boolean movedBackward;
  public final BookmarkState marker;

  public MarkerMoveListener(WaveformOverlay overlay, float direction, boolean movedBackward, BookmarkState marker) {
    this.overlay = overlay;
    this.direction = direction;
    this.movedBackward = movedBackward;
    this.marker = marker;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    final float fraction = animation.getAnimatedFraction();
    marker.moveOffset = direction * (1.0F - fraction);
    if (fraction == 1.0F) {
      marker.animator = null;
    }
    overlay.invalidate();
  }
}
