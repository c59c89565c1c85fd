/*
 * Draws an image button and, when the upsell flag is on, overlays an indicator drawable. The
 * indicator's right edge and vertical centre sit at the view's right edge and middle, shifted by
 * two offsets read from XML attributes that default to 0. setShowUpsell invalidates so the overlay
 * appears or disappears on the next draw.
 */
package net.ralvivik.riffstudio.infra.ui;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import util.DimensUtils;

import androidx.appcompat.widget.AppCompatImageButton;

import net.ralvivik.riffstudio.R;

public class ImageButtonWithUpsell extends AppCompatImageButton {

    public final VectorDrawableCompat upsellDrawable;
    public final int upsellOffsetX;
    public final int upsellOffsetY;
    public boolean showUpsell;

    public ImageButtonWithUpsell (Context context, AttributeSet attrs) {
        super(context, attrs);
        upsellDrawable = DimensUtils.loadDrawable(context, R.drawable.img_upsellindicator);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageButtonWithUpsell, 0, 0);
        upsellOffsetX = a.getDimensionPixelSize(0, 0);
        upsellOffsetY = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Calling super first keeps the indicator on top of the button content.
        super.onDraw(canvas);

        if (showUpsell) {
            // Example: a 48x48 view with offsets -4 and 0 and a 12x12 drawable gives bounds left
            // 32, top 18, right 44, bottom 30.
            int right = getMeasuredWidth() + upsellOffsetX;
            int registrationY = getMeasuredHeight()/2 + upsellOffsetY;
            int left = right -upsellDrawable.getIntrinsicWidth();
            int top = registrationY - upsellDrawable.getIntrinsicHeight()/2;
            int bottom = registrationY + upsellDrawable.getIntrinsicHeight()/2;
            upsellDrawable.setBounds (left, top, right, bottom);
            upsellDrawable.draw (canvas);
        }
    }

    public void setShowUpsell (boolean show) {
        showUpsell = show;
        invalidate();
    }
}
