/*
 * Swaps between two inflated text views with a horizontal slide: the incoming view enters from
 * xDelta pixels to the right and the outgoing view leaves xDelta pixels to the left, each with a
 * fade. Both animation sets are built once in the constructor. They share one static decelerate
 * interpolator, so their timing curves match.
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

import app.ui.binding.DualLinearStatsBinding;

import net.ralvivik.riffstudio.R;

public class ExpandedMetadataDisplay extends ViewSwitcher {

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);

    public String title;
    public String artist;

    public final DualLinearStatsBinding binding;

    public ExpandedMetadataDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131558583, this, true);

        {
            final Resources res = getResources();
            final int durationMs = res.getInteger(R.integer.meta_expander_text_animation_duration_ms);
            final float xDelta = res.getDimensionPixelSize(R.dimen.meta_expander_text_animation_x_delta);

            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(decelerateInterpolator);

            // A positive x offset lies right of the final position, so the new text enters from
            // the right.
            Animation animation = new TranslateAnimation(xDelta, 0.0f, 0.0f, 0.0f);
            animation.setDuration(durationMs);
            animationSet.addAnimation(animation);

            animation = new AlphaAnimation(0.0f, 1.0f);
            // Integer division happens first: with 250 ms, durationMs / 3 is 83, so the fade
            // starts at 83 ms, lasts 166 ms and ends at 249 ms, just before the slide ends.
            animation.setDuration((durationMs / 3) * 2);
            animation.setStartOffset(durationMs / 3);
            animationSet.addAnimation(animation);

            setInAnimation(animationSet);
        }
        {
            final Resources res = getResources();
            final int durationMs = res.getInteger(R.integer.meta_expander_text_animation_duration_ms);
            final float xDelta = res.getDimensionPixelSize(R.dimen.meta_expander_text_animation_x_delta);

            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(decelerateInterpolator);

            // Slides toward negative x, carrying on the right-to-left motion of the incoming view.
            Animation animation = new TranslateAnimation(0.0f, -xDelta, 0.0f, 0.0f);
            animation.setDuration(durationMs);
            animationSet.addAnimation(animation);

            animation = new AlphaAnimation(1.0f, 0.0f);
            // The old text fades out during the first third, and the new text stays transparent
            // until that third has passed. Both use durationMs / 3, so the two fades do not
            // overlap: with 250 ms one ends at 83 ms and the other starts at 83 ms.
            animation.setDuration(durationMs / 3);
            animation.setStartOffset(0);
            animationSet.addAnimation(animation);

            setOutAnimation(animationSet);
        }


    }
}
