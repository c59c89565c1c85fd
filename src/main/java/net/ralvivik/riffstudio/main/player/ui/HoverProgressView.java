/*
 * Draws playback progress as a filled wedge that starts at twelve o'clock and sweeps clockwise,
 * with a central square clipped away so only a band around it shows. onMeasure sizes the square
 * arc bounds and the clip; setProgress and setLooperInfo store state and invalidate; onDraw splits
 * the sweep into colored segments by where the loop's start and end fall relative to progress.
 */
package net.ralvivik.riffstudio.main.player.ui;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import playback.LooperInfo;

import net.ralvivik.riffstudio.R;

public class HoverProgressView extends View {
    public float progress;

    public int size;
    public LooperInfo looperInfo;

    public final Paint backgroundPaint = new Paint();
    public final Paint primaryPaint = new Paint();
    public final Paint secondaryPaint = new Paint();
    public final Paint tertiaryPaint = new Paint();
    public final RectF arcBounds = new RectF();
    public final RectF clipBounds = new RectF();

    public HoverProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.player_progress_background));
        primaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.player_progress_primary));
        secondaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.player_progress_secondary));
        tertiaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.player_progress_tertiary));
    }

    /**
     * Draws a filled wedge from fraction a to fraction b of a turn, offset by -90 degrees so 0 is
     * at the top; a = 0.25 and b = 0.5 start at three o'clock and sweep 90 degrees.
     */
    public final void drawSegment(Canvas canvas, float a, float b, Paint paint) {
        canvas.drawArc(arcBounds, -90 + a * 360, (b - a) * 360,
                true, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Everything drawn after this skips the central square, turning the circle and wedges into
        // a band.
        canvas.clipRect(clipBounds, Region.Op.DIFFERENCE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, backgroundPaint);
        LooperInfo l = looperInfo;
        Paint p1 = primaryPaint;
        if (l == null || !l.isActive()) {
            drawSegment(canvas, 0, progress, p1);
            return;
        }
        // Loop bounds as fractions of the duration; a missing start or end counts as 0.
        float a = l.start != null ? (l.start.position / (float) l.duration) : 0;
        float b = l.end != null ? (l.end.position / (float) l.duration) : 0;
        boolean aLtProgress = a < progress;
        boolean bLtProgress = b < progress;
        Paint p2 = secondaryPaint;
        // Loop fully played: with a = 0.2, b = 0.4 and progress 0.6 the segments are primary
        // 0-0.2, secondary 0.2-0.4, primary 0.4-0.6.
        if (aLtProgress && bLtProgress) {
            drawSegment(canvas, 0, a, p1);
            drawSegment(canvas, a, b, p2);
            drawSegment(canvas, b, progress, p1);
        } else {
            Paint p3 = tertiaryPaint;
            // Progress inside the loop: the played part of the loop is secondary and the rest up
            // to b is tertiary.
            if (aLtProgress) {
                drawSegment(canvas, 0, a, p1);
                drawSegment(canvas, a, progress, p2);
                drawSegment(canvas, progress, b, p3);
            } else if (!bLtProgress) {
                drawSegment(canvas, 0, progress, p1);
                drawSegment(canvas, a, b, p3);
            } else {
                drawSegment(canvas, 0, progress, p1);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        arcBounds.set(0, 0, size, size);
        clipBounds.set(size / 4f, size / 4f, size * 3 / 4f, size * 3 / 4f);
    }

    public void setLooperInfo(LooperInfo loopInfo) {
        looperInfo = loopInfo;
        invalidate();
    }

    public void setProgress(float fraction) {
        progress = fraction;
        invalidate();
    }
}
