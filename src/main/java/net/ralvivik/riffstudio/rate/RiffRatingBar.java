/*
 * Shows a five-star rating bar whose ImageViews are created in code inside the inflated container.
 * setRating fills stars 1 to n and empties the rest, and currentRating caches the shown value so a
 * repeat call does nothing. A value of -1 means no star has been filled yet. setInteractive
 * attaches or removes the shared touch listener on the container. setOnRatingBarChangeListener
 * only stores the listener, and setRating never calls it.
 */
package net.ralvivik.riffstudio.rate;

import logging.Logger;

import androidx.databinding.DataBindingUtil;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.rating.RatingBarTouchListener;
import rating.RatingChangeListener;

import app.ui.binding.SingleLinearBinding;

import net.ralvivik.riffstudio.R;

public class RiffRatingBar extends FrameLayout {
    public final VectorDrawableCompat emptyStarDrawable;
    public final VectorDrawableCompat filledStarDrawable;
    public final SingleLinearBinding binding;
    public final ImageView[] stars;
    public RatingChangeListener listener;
    /**
     * Holds 1 to 5 once a rating has been applied, and -1 until then.
     */
    public int currentRating;
    public final RatingBarTouchListener touchListener;

    public RiffRatingBar(Context context, AttributeSet set) {
        super(context, set, 0);
        touchListener = new RatingBarTouchListener(this);
        // Set before inflation so that code running during construction never sees the default 0.
        currentRating = -1;
        emptyStarDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_player_rating_star_empty_48dp, null);
        filledStarDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_player_rating_star_full_48dp, null);
        LayoutInflater from = LayoutInflater.from(context);
        SingleLinearBinding bind = DataBindingUtil.inflate(
                from, R.layout.view_riff_rating_bar, this, true);
        binding = bind;
        // -1 by -1 is MATCH_PARENT in both directions, and this one params object is shared by all
        // five stars.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        stars = new ImageView[5];
        for (int i = 0; i < 5; i++) {
            android.widget.ImageView imageView = new android.widget.ImageView(context);
            bind.container.addView(imageView, layoutParams);
            stars[i] = imageView;
        }
        // Every star starts empty, which matches currentRating being -1.
        for (int i = 0; i < 5; i++) {
            stars[i].setImageDrawable(emptyStarDrawable);
        }
        currentRating = -1;
        setInteractive(true);
    }

    public void setInteractive(boolean z) {
        binding.container.setOnTouchListener(z ? touchListener : null);
    }

    public void setOnRatingBarChangeListener(RatingChangeListener ratingChangeListener) {
        listener = ratingChangeListener;
    }

    public void setRating(int i) {
        // Out-of-range values are logged and ignored, so the stars and currentRating keep their
        // previous state.
        if (i < 1 || i > 5) {
            Logger.error("Invalid parameter - starNumber=%d", i);
            return;
        }
        // Skips the redraw when the value is unchanged. The first valid call always passes,
        // because -1 never equals 1 to 5.
        if (currentRating == i) {
            return;
        }
        // For example, setRating(3) fills stars[0] to stars[2] and empties stars[3] and stars[4],
        // so lowering a rating also clears the higher stars.
        for (int j = 1; j <= i; j++) {
            stars[j - 1].setImageDrawable(filledStarDrawable);
        }
        for (int j = i + 1; j <= 5; j++) {
            stars[j - 1].setImageDrawable(emptyStarDrawable);
        }
        currentRating = i;
    }
}
