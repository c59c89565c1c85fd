/*
 * Shows a still snapshot of another view as its own background. mirror draws the source view into
 * a bitmap and wraps that bitmap in a new BitmapDrawable. The same bitmap is reused, cleared to
 * transparent, while the source size stays the same; otherwise a new ARGB_8888 bitmap is made. The
 * snapshot does not follow later changes to the source until mirror is called again.
 */
package net.ralvivik.riffstudio.shared.ui;

import logging.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

public class MirrorView extends View {
    public Bitmap bitmap;

    public MirrorView(Context context, AttributeSet set) {
        super(context, set, 0);
    }

    public final void mirror(View baseView) {
        int width = baseView.getWidth();
        int height = baseView.getHeight();
        // A view that has not been laid out yet has size 0. That case is reported and skipped, and
        // the previous background stays.
        if (width <= 0 || height <= 0) {
            Logger.report(ReportedException.withMessage("mirror - view to mirror doesn't have dimensions yet - width=%d, height=%d", width, height));
            return;
        }
        Bitmap bitmap = this.bitmap;
        // Reusing the bitmap when the size matches avoids a new allocation on each call.
        // eraseColor(0) clears leftover pixels to fully transparent.
        if (bitmap != null && bitmap.getWidth() == width && this.bitmap.getHeight() == height) {
            this.bitmap.eraseColor(0);
        } else {
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        baseView.draw(new Canvas(this.bitmap));
        // The new drawable is set every time, even when the bitmap is reused, so the view repaints
        // with the fresh pixels.
        setBackground(new BitmapDrawable(getResources(), this.bitmap));
    }
}
