/*
 * A Fade that captures its start values with the view forced visible, or invisible when reverse is
 * true, and then sets the opposite visibility. As a result, reverse fades the view in and the
 * default fades it out.
 */
package app.ui.song;

import android.transition.Fade;
import android.transition.TransitionValues;
import android.view.View;

public final class ReversibleFade extends Fade {
    public final boolean reverse;

    public ReversibleFade(boolean reverse) {
        super();
        this.reverse = reverse;
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        int visibility = reverse ? View.INVISIBLE : View.VISIBLE;
        transitionValues.view.setVisibility(visibility);
        super.captureStartValues(transitionValues);
        transitionValues.view.setVisibility(reverse ? View.VISIBLE : View.INVISIBLE);
    }
}
