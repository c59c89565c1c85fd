/*
 * Draws a row of vertical tick marks across the view's padded width: edge-paint marks at both ends
 * and at the selected position, and, when drawIntermediate is set, shorter step-paint marks at the
 * other steps. stepCount splits the width into equal intervals and position picks the step marked
 * with the edge paint. Every mark ends SMALL_TICK_SIZE above the vertical center and rises from
 * there.
 */
package app.valueselector;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import util.DimensUtils;

public final class TickMarksView extends View {
    public static final int LARGE_TICK_SIZE = DimensUtils.dpToPx(12.0F);
    public static final int SMALL_TICK_SIZE = DimensUtils.dpToPx(4.0F);
    public final Paint edgePaint;
    public final Paint stepPaint;
    public int stepCount;
    public int position;
    public boolean drawIntermediate;

    public TickMarksView(Context context) {
        super(context, null, 0);
        final Resources res = context.getResources();
        this.edgePaint = new Paint();
        this.stepPaint = new Paint();
        this.stepPaint.setColor(ContextCompat.getColor(context, 2131100471));
        this.stepPaint.setStrokeWidth(res.getDimensionPixelSize(2131166058));
        this.edgePaint.setColor(ContextCompat.getColor(context, 2131100470));
        this.edgePaint.setStrokeWidth(res.getDimensionPixelSize(2131166056));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int paddingLeft = this.getPaddingLeft();
        final int paddingRight = this.getPaddingRight();
        // Subtracting one keeps the far-end mark at paddingLeft plus width on the last pixel
        // column inside the right padding.
        final int width = getMeasuredWidth() - paddingLeft - paddingRight - 1;
        final int centerY = (this.getBottom() - this.getTop()) / 2;
        final int smallTop = centerY - SMALL_TICK_SIZE;
        final int largeTop = centerY - LARGE_TICK_SIZE;
        // Intermediate marks start three quarters of the large height above center, so they are
        // shorter than edge marks but share the same lower end.
        final int mediumTop = centerY - (LARGE_TICK_SIZE * 3 / 4);

        float left = paddingLeft;
        // For example, a width of 300 with stepCount 4 spaces marks 75 pixels apart.
        final float stepSpacing = (float) width / stepCount;

        if (!drawIntermediate) {
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
            left += (position * stepSpacing);
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
            left = paddingLeft + width;
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
        } else {
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
            int index = 1;
            // Draws the position minus one marks between the start and the selected step; position
            // 3 draws marks at steps 1 and 2.
            while (index <= position - 1) {
                left += stepSpacing;
                final Paint paint = stepPaint;
                canvas.drawLine(left, mediumTop, left, smallTop, paint);
                ++index;
            }
            // Recomputed from the padding rather than stepped once more, so the selected mark sits
            // exactly at position times the spacing, also when the loop above ran zero times.
            left = paddingLeft + (position * stepSpacing);
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
            index = position + 1;
            while (index <= stepCount - 1) {
                left += stepSpacing;
                final Paint paint = stepPaint;
                canvas.drawLine(left, mediumTop, left, smallTop, paint);
                ++index;
            }
            // When position is below stepCount, one more step from the last mark reaches the far
            // end at stepCount.
            left += stepSpacing;
            canvas.drawLine(left, largeTop, left, smallTop, edgePaint);
        }
    }
}
