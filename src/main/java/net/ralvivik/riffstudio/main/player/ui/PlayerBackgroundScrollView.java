/*
 * Shows one center-cropped, color-filtered image inside a scroll container that ignores user
 * touches, so its position changes only through code; setContentTranslationYOffset moves the image
 * vertically by a fraction of the view's height.
 */
package net.ralvivik.riffstudio.main.player.ui;

import androidx.core.content.ContextCompat;

import util.ColorFilterUtils;

import app.ui.motion.OffsetScrollView;
import app.ui.motion.ScrollRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import net.ralvivik.riffstudio.R;

public class PlayerBackgroundScrollView extends OffsetScrollView {
    public static final int DEFAULT_VALUE = 0;

    public final ImageView imageView;
    public float translationOffset;
    public float translationYOffset;

    public PlayerBackgroundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.player_bg));
        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setColorFilter(ColorFilterUtils.createColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.windowBackground)));
        addView(imageView);
        post(new ScrollRunnable(this, 0));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Every touch is consumed here without reaching the superclass handler, so dragging never
        // scrolls this view.
        return true;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setContentTranslationYOffset(float translationYOffset) {
        this.translationYOffset = translationYOffset;
        float height = getMeasuredHeight();
        // Adds a fraction of the measured height to translationOffset: height 1000 and 0.1 move
        // the image 100 px below that base. Before measuring the height is 0, so only the base
        // applies.
        imageView.setTranslationY(translationOffset + (translationYOffset * height));
    }
}
