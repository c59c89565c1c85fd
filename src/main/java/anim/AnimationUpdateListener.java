/*
 * Shows a newly added bookmark on the waveform overlay: each animation frame copies the animator's
 * fraction into the marker's addProgress and redraws the overlay.
 */
package anim;

import android.animation.ValueAnimator;

import overlays.BookmarkState;

import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

/**
 * Lets a bookmark just added appear on the overlay as the animation runs.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final WaveformOverlay overlay;
  public final BookmarkState marker;

  public AnimationUpdateListener(WaveformOverlay overlay, int kind, BookmarkState marker) {
    this.overlay = overlay;
    this.marker = marker;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    marker.addProgress = animation.getAnimatedFraction();
    // Only the last frame has a fraction of exactly 1.0, so the animator reference is dropped just
    // then, and the redraw below still runs for that frame.
    if (marker.addProgress == 1.0F) {
      marker.animator = null;
    }
    overlay.invalidate();
  }
}
