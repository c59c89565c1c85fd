/*
 * Swaps between two inflated text views with a vertical roll: the incoming view slides in and
 * fades in, while the outgoing view slides away and fades out. Both animations read
 * forwardDirection when they are built. The constructor builds them with the default false, and
 * they are rebuilt whenever the direction changes.
 */
package net.ralvivik.riffstudio.player.ui;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import app.ui.binding.DualStatsBinding;

import net.ralvivik.riffstudio.R;

public class CollapsedMetadataDisplay extends ViewSwitcher {


    public boolean forwardDirection;

    public String title;
    public String artist;

    public final DualStatsBinding binding;

    public CollapsedMetadataDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131558581, this, true);

        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());


    }

    public final AnimationSet createInAnimation() {
        final Resources res = getResources();
        final int durationMs = res.getInteger(R.integer.meta_roller_text_animation_duration_ms);
        final float yDelta = res.getDimensionPixelSize(R.dimen.meta_roller_text_animation_y_delta);

        // The true flag makes the set's decelerate interpolator apply to both child animations.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator(2f));

        // Forward starts the incoming view yDelta pixels below its final place; backward starts it
        // above.
        Animation animation = new TranslateAnimation(0, 0, forwardDirection ? yDelta : -yDelta, 0);
        animation.setDuration(durationMs);
        animationSet.addAnimation(animation);

        animation = new AlphaAnimation(0.0f, 1.0f);
        // The fade runs inside the slide: with a 300 ms duration it starts at 50 ms, lasts 200 ms
        // and ends at 250 ms.
        animation.setDuration((durationMs * 2) / 3);
        animation.setStartOffset(durationMs / 6);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    public final AnimationSet createOutAnimation() {
        final Resources res = getResources();
        final int durationMs = res.getInteger(R.integer.meta_roller_text_animation_duration_ms);
        final float yDelta = res.getDimensionPixelSize(R.dimen.meta_roller_text_animation_y_delta);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator(2f));

        // Moves opposite to the incoming view's start, so forward leaves upward by yDelta and both
        // views travel the same way.
        Animation animation = new TranslateAnimation(0, 0, 0, forwardDirection ? -yDelta : yDelta);
        animation.setDuration(durationMs);
        animationSet.addAnimation(animation);

        animation = new AlphaAnimation(1.0f, 0.0f);
        // The outgoing view fades out during the first third of the slide, for example 100 ms of a
        // 300 ms slide.
        animation.setDuration(durationMs / 3);
        animationSet.addAnimation(animation);


        return animationSet;
    }

    /**
     * The animation objects already hold the old direction, so setting the flag alone would change
     * nothing; both animations are rebuilt here.
     */
    public void setCollapsedMetadataDirectionForward(boolean forward) {
        forwardDirection = forward;
        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());
    }
}
