/*
 * Indicator that shows one vector icon. It measures to the icon's intrinsic size, uses a constant
 * offset, fades the icon with progress and fits it to bounds in onLayout.
 */
package ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import util.DimensUtils;

public final class DrawableIndicator extends Indicator {

    public final VectorDrawableCompat icon;

    public static final Point OFFSET = new Point(DimensUtils.dpToPx(16.0F), DimensUtils.dpToPx(2.0F));

    public DrawableIndicator(Context context) {
        icon = DimensUtils.loadDrawable(context, 2131230942);
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
    }

    @Override
    public void updateAnimation() {
        // A progress of 0.5 gives alpha 127, because the cast truncates 127.5.
        icon.setAlpha((int) (255 * progress));
    }

    @Override
    public void measure(Point outSize) {
        VectorDrawableCompat icon = this.icon;
        outSize.set(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    @Override
    public void getOffset(Point outOffset) {
        outOffset.set(OFFSET.x, OFFSET.y);
    }

    @Override
    public void onLayout() {
        Rect bounds = this.bounds;
        // The icon draws wherever its own bounds are, so it lands inside this indicator only after
        // onLayout.
        icon.setBounds(bounds);
    }

}
