/*
 * Animates a MagicSelectorView's expansion. Each frame sets expansionProgress linearly from
 * startValue by range and moves and scales the owning label from it. On the last frame it runs the
 * end listener and clears expansionAnimator. The label only changes when the selector has an
 * interaction listener, which must be a ModeChangeListener whose target is a ValueSelectorView.
 */
package app.ui.motion;

import android.animation.ValueAnimator;
import android.view.View;

import app.ui.binding.MagicSelectorBinding;
import events.ModeChangeListener;

import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.player.ui.ValueSelectorView;

public final class SelectorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MagicSelectorView view;
    public final float startValue;
    public final float range;
    public final SelectorEndListener endListener;

    public SelectorUpdateListener(MagicSelectorView view, float startValue, float range, SelectorEndListener endListener) {
        this.view = view;
        this.startValue = startValue;
        this.range = range;
        this.endListener = endListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        MagicSelectorView view = this.view;
        float fraction = animation.getAnimatedFraction();
        // Linear progress: from start 0 with range 1, fraction 0.5 gives 0.5, and the scale below
        // becomes 1.25.
        float progress = this.range * fraction + this.startValue;
        view.expansionProgress = progress;
        MagicSelectorListener listener = view.interactionModeListener;
        if (listener != null) {
            ModeChangeListener modeListener = (ModeChangeListener) listener;
            float interpolation = ValueSelectorView.decelerateInterpolator.getInterpolation(progress);
            ValueSelectorView owner = (ValueSelectorView) modeListener.target;
            // Lifting the label follows the decelerated progress, so it moves quickly at first and
            // settles toward the full offset.
            owner.binding.selectorLabel.setTranslationY(interpolation * ValueSelectorView.negativeOffset);
            MagicSelectorBinding binding = owner.binding;
            View expandedView = binding.selectorLabel;
            // Grows the view up to 1.5x as the expansion completes
            float scale = progress * 0.5F + 1.0F;
            expandedView.setScaleX(scale);
            binding.selectorLabel.setScaleY(scale);
        }
        view.invalidate();
        // The end listener runs before expansionAnimator is cleared, so its handler still sees the
        // old animator.
        if (fraction == 1.0F) {
            this.endListener.onEnd(animation);
            view.expansionAnimator = null;
        }
    }
}
