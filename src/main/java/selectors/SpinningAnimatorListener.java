package selectors;

import android.animation.ValueAnimator;

import net.ralvivik.riffstudio.player.ui.ValueSelectorView;

import util.DimensUtils;

/**
 * The hint that a selector can be turned: its values bob up and down once a second around where
 * they stood when the hint began.
 */
public final class SpinningAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public static final float AMPLITUDE = DimensUtils.dpToPx(4.0F);

  public final ValueSelectorView selector;
  public final long startTime;
  public final float startTranslationY;

  public SpinningAnimatorListener(ValueSelectorView selector, long startTime, float startTranslationY) {
    this.selector = selector;
    this.startTime = startTime;
    this.startTranslationY = startTranslationY;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    final double phase = (System.currentTimeMillis() - startTime) / 1000.0 * 2.0 * Math.PI;
    selector.binding.selectorView.setTranslationY(startTranslationY + (float) (Math.sin(phase) * AMPLITUDE));
  }
}
