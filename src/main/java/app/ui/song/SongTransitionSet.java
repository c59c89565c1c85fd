/*
 * Runs all of its transitions together under one accelerate-decelerate interpolator. The bounds,
 * transform, clip-bounds and image-transform changes each last the duration read from one of two
 * integer resources, picked by reverse. A ReversibleFade on the song list item is added last.
 */
package app.ui.song;

import android.content.Context;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import net.ralvivik.riffstudio.R;

public final class SongTransitionSet extends TransitionSet {
    public SongTransitionSet(Context ctx, boolean reverse) {
        super();
        long duration = ctx.getResources()
                .getInteger(reverse ? 2131427337 : 2131427338);
        long shortDuration = duration / 2;

        setOrdering(ORDERING_TOGETHER);
        setInterpolator(new AccelerateDecelerateInterpolator());
        addTransition(new ChangeBounds().setDuration(duration));
        addTransition(new ChangeTransform().setDuration(duration));
        addTransition(new ChangeClipBounds().setDuration(duration));
        addTransition(new ChangeImageTransform().setDuration(duration));

        Transition fade = new ReversibleFade(reverse);
        // The fade lasts half the duration. When reversed, it first waits out that half so it ends
        // together with the others: a duration of 300 runs the fade from 150 to 300, and forward
        // from 0 to 150. Odd durations round down, so 301 gives 150.
        if (reverse) {
            fade.setStartDelay(shortDuration);
        }
        fade.setDuration(shortDuration);
        fade.addTarget(R.id.song_list_item);
        addTransition(fade);
    }
}
