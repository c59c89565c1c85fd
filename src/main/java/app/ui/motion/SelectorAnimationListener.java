package app.ui.motion;

import android.animation.ValueAnimator;
import android.view.View;

import hover.HoverPositionListener;

import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.player.hover.HoverPlayerFrameLayout;

/**
 * Updates a selector or hover layout on each animation frame, with mode choosing which. Mode 0
 * moves a MagicSelectorView's scroll offset between two integers. Any other mode treats the two
 * values as x and y distances, scales them by the animated value and reports the result to the
 * hover listener. The view must be of the type its mode casts to.
 */
public final class SelectorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;
    public final int startValue;
    public final int endValue;

    public SelectorAnimationListener(View view, int startValue, int endValue, int mode) {
        this.mode = mode;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int startValue = this.startValue;
        int endValue = this.endValue;
        View view = this.view;
        switch (mode) {
            case 0:
                MagicSelectorView selectorView = (MagicSelectorView) view;
                float fraction = animator.getAnimatedFraction();
                // Linear interpolation rounded to the nearest pixel: from 0 to 100 at fraction
                // 0.25 gives 25.
                int newOffset = Math.round((float) startValue + ((float) (endValue - startValue) * fraction));
                selectorView.updateScrollOffset(newOffset);
                selectorView.invalidate();
                if (fraction == 1.0f) {
                    // Clearing the field at the last frame lets the selector start a new snap
                    // animation afterward.
                    selectorView.snapAnimator = null;
                }
                break;
            default:
                HoverPlayerFrameLayout layout = (HoverPlayerFrameLayout) view;
                if (layout.hoverListener != null) {
                    // Needs a float-valued animator. With start 200, end -50 and value 0.5, the
                    // move is (100, -25), with casts truncating toward zero.
                    int xOffset = (int) (startValue * (Float) animator.getAnimatedValue());
                    int yOffset = (int) (endValue * (Float) animator.getAnimatedValue());
                    ((HoverPositionListener) layout.hoverListener).onMove(xOffset, yOffset);
                }
        }
    }
}
