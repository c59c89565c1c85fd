/*
 * Draws a text badge: a thin bar with a downward arrow, the text centered just above the bar, and
 * a label above the bounds. updateLayout measures the text and picks a left or centered arrow;
 * measure and getOffset report size and offset from that choice, and onLayout rebuilds the path
 * for the current bounds. progress fades the text and colors in, while revealFraction lifts the
 * badge, blends the fill from white toward endColor and shows the label from 0.25 up.
 */
package ui.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import util.DimensUtils;

public final class TextIndicator extends Indicator {

    public String text = "";
    /**
     * 布局模式: 0 左对齐框体 1，居中上的框体
     */
    public int layoutMode = 0;
    // 标签
    public String label = "";

    /**
     * Text width plus padding on both sides, and text height; set by updateLayout and read by
     * measure.
     */
    public final Point contentSize = new Point();
    // 主要字体
    public final int primaryTextSize;
    // 次要字号 
    public final int secondaryTextSize;
    public final Paint primaryPaint;
    public final Paint secondaryPaint;
    // 背景之画笔
    public final Paint backgroundPaint;
    // 开始颜色，结束颜色
    public final int startColor;
    public final int endColor;
    public final Path arrowPath;

    /**
     * draw reads it directly for the lift and the label, but the color blend changes only when
     * updateColors runs.
     */
    public float revealFraction;

    /**
     * Arrow height: the bar ends this far above bounds.bottom, and the tip sits on bounds.bottom.
     */
    public static final int BODY_BOTTOM_PADDING = DimensUtils.dpToPx(6.0F);
    public static final int BODY_PADDING_TOP = DimensUtils.dpToPx(2.0F);
    /**
     * Minimum width in measure, and the content width at or below which updateLayout picks the
     * centered arrow.
     */
    public static final int MAX_WIDTH = DimensUtils.dpToPx(20.0F);
    public static final int TEXT_HORIZONTAL_PADDING = DimensUtils.dpToPx(3.0F);
    /**
     * Gap between the text baseline and the bar's top edge.
     */
    public static final int ARROW_GAP = DimensUtils.dpToPx(4.0F);
    public static final int ARROW_WIDTH = DimensUtils.dpToPx(4.0F);
    /**
     * Tip x from bounds.left in left mode, also returned as that mode's offset.
     */
    public static final int ARROW_OFFSET = DimensUtils.dpToPx(5.3f);
    public static final int LABEL_GAP = DimensUtils.dpToPx(8.0F);
    /**
     * Used only as the maximum lift in draw; the drawn arrow is BODY_BOTTOM_PADDING tall.
     */
    public static final int ARROW_HEIGHT = DimensUtils.dpToPx(8.0F);

    /**
     * Default factor, so the lift grows with the square of revealFraction.
     */
    public static final AccelerateInterpolator ACCELERATE = new AccelerateInterpolator();
    public static final ArgbEvaluator ARGB_EVALUATOR =
            new ArgbEvaluator();

    public TextIndicator(Context context) {
        Resources resources = context.getResources();
        primaryTextSize = resources.getDimensionPixelSize(2131165363);
        secondaryTextSize = resources.getDimensionPixelSize(2131165362);

        primaryPaint = new Paint();
        primaryPaint.setColor(Color.WHITE);
        primaryPaint.setAlpha(178);
        // Bold form of the typeface a new TextView uses by default.
        primaryPaint.setTypeface(Typeface.create(new TextView(context).getTypeface(), Typeface.BOLD));
        primaryPaint.setTextSize(primaryTextSize);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextAlign(Paint.Align.CENTER);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(ContextCompat.getColor(context, 2131100457));
        secondaryPaint.setAlpha(178);
        secondaryPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        secondaryPaint.setTextSize(
                resources.getDimensionPixelSize(2131165364));
        secondaryPaint.setAntiAlias(true);

        startColor = Color.WHITE;
        endColor = ContextCompat.getColor(context, 2131099697);
        ContextCompat.getColor(context, 2131099712);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        arrowPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (revealFraction != 0) {
            canvas.save();
            // A revealFraction of 0.5 interpolates to 0.25, lifting everything by a quarter of
            // ARROW_HEIGHT; save and restore share one test, so they always pair.
            canvas.translate(0, -ARROW_HEIGHT * ACCELERATE.getInterpolation(revealFraction));
        }
        canvas.drawPath(arrowPath, backgroundPaint);
        Rect bounds = this.bounds;
        if (!text.isEmpty()) {
            Paint primaryPaint = this.primaryPaint;
            String text = this.text;
            primaryPaint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
            float x = bounds.left + bounds.width() / 2f;
            float y = bounds.bottom - BODY_BOTTOM_PADDING - BODY_PADDING_TOP - ARROW_GAP;
            canvas.drawText(text, x, y, primaryPaint);
        }
        if (revealFraction >= 0.25f) {
            Paint secondaryPaint = this.secondaryPaint;
            float labelWidth = secondaryPaint.measureText(label);
            // secondaryPaint keeps left alignment, so half the label width, plus one pixel, is
            // subtracted to center the label.
            float x = (bounds.left + (bounds.width() / 2f)) - (labelWidth / 2) - 1;
            float y = bounds.top - LABEL_GAP;
            // Replaces the alpha that updateColors set: round(44.5) gives 45 at the 0.25
            // threshold, and 178 at full reveal.
            secondaryPaint.setAlpha(Math.round(revealFraction * 178.0F));
            canvas.drawText(label, x, y, secondaryPaint);
        }
        if (revealFraction != 0) {
            canvas.restore();
        }
    }

    @Override
    public void updateAnimation() {
        primaryPaint.setAlpha(Math.round(progress * 178.0F));
        updateColors();
    }

    @Override
    public void measure(Point outSize) {
        Point contentSize = this.contentSize;
        int w = Math.max(contentSize.x, MAX_WIDTH);
        int h = BODY_BOTTOM_PADDING + BODY_PADDING_TOP + ARROW_GAP + contentSize.y;
        outSize.set(Math.round(w), Math.round(h));
    }

    @Override
    public void getOffset(Point outOffset) {
        if (layoutMode == 0) {
            outOffset.set(ARROW_OFFSET, 0);
        } else {
            // Centered mode offsets by half the measured width, which is where the tip sits when
            // bounds take that size: 40 px wide gives 20.
            measure(outOffset);
            outOffset.set(outOffset.x / 2, 0);
        }
    }

    @Override
    public void onLayout() {
        updatePath();
    }

    public void updateColors() {
        // With progress 1, start is white at alpha 76 and end is endColor at alpha 178; a
        // revealFraction of 0.5 blends each channel halfway.
        int startColor = ColorUtils.setAlphaComponent(this.startColor, (int) (76 * progress));
        int endColor = ColorUtils.setAlphaComponent(this.endColor, (int) (progress * 178.0F));
        int bg = (int) ARGB_EVALUATOR.evaluate(revealFraction, startColor, endColor);
        backgroundPaint.setColor(bg);
        secondaryPaint.setColor(bg);
    }

    public void updateLayout() {
        Paint primaryPaint = this.primaryPaint;
        String text = this.text;
        primaryPaint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
        Rect textBounds = TEXT_BOUNDS;
        Point contentSize = this.contentSize;
        contentSize.x = textBounds.width() + TEXT_HORIZONTAL_PADDING * 2;
        contentSize.y = textBounds.height();
        // Text 10 px wide with 3 px padding gives 16; with MAX_WIDTH at 40 px that selects mode 1.
        int mode = contentSize.x <= MAX_WIDTH ? 1 : 0;
        // The path is rebuilt only when the mode flips; new bounds still need onLayout.
        if (mode != layoutMode) {
            layoutMode = mode;
            updatePath();
        }
    }

    /**
     * Static scratch rectangle shared by all instances; its contents are valid only right after a
     * getTextBounds call.
     */
    public static final Rect TEXT_BOUNDS = new Rect();

    public void updatePath() {
        Path path = this.arrowPath;
        path.reset();
        Rect bounds = this.bounds;
        if (layoutMode == 0) {
            path.moveTo(bounds.left, bounds.bottom - BODY_BOTTOM_PADDING - BODY_PADDING_TOP);
            path.lineTo(bounds.right - 1, bounds.bottom - BODY_BOTTOM_PADDING - BODY_PADDING_TOP);
            path.lineTo(bounds.right - 1, bounds.bottom - BODY_BOTTOM_PADDING);

            // In left mode the path runs along the bar's bottom to ARROW_WIDTH right of the tip,
            // down to the tip, and then close draws a slant up to the bar's top-left corner.
            path.lineTo(bounds.left + ARROW_OFFSET + ARROW_WIDTH, bounds.bottom - BODY_BOTTOM_PADDING);
            path.lineTo(bounds.left + ARROW_OFFSET, bounds.bottom);
            path.close();
        } else {
            // In centered mode, bounds from 0 to 40 with ARROW_WIDTH 4 give a base from 16 to 24
            // and the tip at 20.
            float arrowBase = bounds.left + bounds.width() / 2f;
            path.moveTo(bounds.left, bounds.bottom - BODY_BOTTOM_PADDING - BODY_PADDING_TOP);
            path.lineTo(bounds.right - 1, bounds.bottom - BODY_BOTTOM_PADDING - BODY_PADDING_TOP);
            path.lineTo(bounds.right - 1, bounds.bottom - BODY_BOTTOM_PADDING);

            path.lineTo(arrowBase + ARROW_WIDTH, bounds.bottom - BODY_BOTTOM_PADDING);
            path.lineTo(arrowBase, bounds.bottom);
            path.lineTo(arrowBase - ARROW_WIDTH, bounds.bottom - BODY_BOTTOM_PADDING);

            // The path goes back to the bar's left end so the left side stays square before close.
            path.lineTo(bounds.left, bounds.bottom - BODY_BOTTOM_PADDING);

            path.close();
        }
    }

}
