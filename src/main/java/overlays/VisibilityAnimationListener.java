/*
 * Turns each animation frame into overlay.state.visibility, rising from 0 to 1 when showing and
 * falling from 1 to 0 when hiding, then redraws.
 */
package overlays;

import android.animation.ValueAnimator;

import analytics.MainRunnable;

import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

/**
 * Shows or hides the overlay's editing look as the animation runs, and runs onComplete at its end.
 */
public final class VisibilityAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final WaveformOverlay overlay;
  public final boolean visible;
  public final MainRunnable onComplete;

  public VisibilityAnimationListener(WaveformOverlay overlay, boolean visible, MainRunnable onComplete) {
    this.overlay = overlay;
    this.visible = visible;
    this.onComplete = onComplete;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    final float fraction = animation.getAnimatedFraction();
    // When hiding, a fraction of 0.25 gives a visibility of 0.75.
    overlay.state.visibility = visible ? fraction : 1.0F - fraction;
    overlay.invalidate();
    // onComplete may be null; then the last frame only redraws.
    if (fraction == 1.0F && onComplete != null) {
      onComplete.run();
    }
  }
}
