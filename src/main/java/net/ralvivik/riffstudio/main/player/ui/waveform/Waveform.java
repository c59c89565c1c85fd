/*
 * Draws the song's waveform as a row of bars. Each bar has a taller top rectangle above a baseline
 * and a shorter bottom one below it, coloured by the bar's region relative to the playhead and
 * looper. The playback offset and looper info select one of four SegmentStyles sets, whose counter
 * fills segmentEdges with the x positions where the paint changes. onDraw then walks only the bars
 * inside viewportRect, switching paint at each edge. Setters recompute state but don't invalidate,
 * so callers such as WaveformWorkspace invalidate afterwards.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform;

import render.SegmentStyles;

import render.SegmentCounter;
import render.WaveformData;

import paint.PaintHolder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import playback.LooperInfo;

import util.DimensUtils;

import net.ralvivik.riffstudio.R;

public class Waveform extends RelativeLayout {
    public final Rect viewportRect;
    public final Rect topRect;
    public final Rect bottomRect;

    /**
     * Each set pairs a top and a bottom paint array indexed by region: two regions for idle and
     * four for each looper set.
     */
    public final SegmentStyles idleSegments;
    public final SegmentStyles startLooperSegments;
    public final SegmentStyles midLooperSegments;
    public final SegmentStyles fullLooperSegments;
    public SegmentStyles activeSegments;

    public WaveformWorkspace workspace;
    public WaveformData waveformData;
    public LooperInfo looperInfo;

    public int visibleSegmentCount;
    public int segmentIndex;
    public PaintHolder topSegmentStyle;
    public PaintHolder bottomSegmentStyle;

    public boolean looperEnabled;
    public int looperStartX;
    public int looperEndX;
    public int playbackX;
    public float playbackOffset;

    /**
     * Colour-change x positions written by the active counter. Only the first visibleSegmentCount
     * entries are read.
     */
    public final int[] segmentEdges = new int[3];

    public Waveform(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.viewportRect = new Rect();
        this.topRect = new Rect();
        this.bottomRect = new Rect();

        PaintHolder idleTop = DimensUtils.loadPaintHolder(context, R.style.waveform_idle_prepartition_pre);
        PaintHolder idleBottom = DimensUtils.loadPaintHolder(context, R.style.waveform_idle_postpartition_pre);
        PaintHolder idlePost = DimensUtils.loadPaintHolder(context, R.style.waveform_idle_postpartition_post);
        PaintHolder idlePre = DimensUtils.loadPaintHolder(context, R.style.waveform_idle_prepartition_post);
        PaintHolder inner = DimensUtils.loadPaintHolder(context, R.style.waveform_looper_inner_pre);
        PaintHolder innerTop = DimensUtils.loadPaintHolder(context, R.style.waveform_looper_inner_pre_top);
        PaintHolder innerBottom = DimensUtils.loadPaintHolder(context, R.style.waveform_looper_inner_post_bottom);
        PaintHolder innerTopBottom = DimensUtils.loadPaintHolder(context, R.style.waveform_looper_inner_post_bottom_top);

        // All four sets start with idleTop and idleBottom, so bars left of the first edge always
        // use the idle paints.
        this.idleSegments = new SegmentStyles(new PaintHolder[]{idleTop, idlePost}, new PaintHolder[]{idleBottom, idlePre}, new SegmentCounter(this, 0), 16);
        this.startLooperSegments = new SegmentStyles(new PaintHolder[]{idleTop, idlePost, innerBottom, idlePost}, new PaintHolder[]{idleBottom, idlePre, innerTopBottom, idlePre}, new SegmentCounter(this, 1), 16);
        this.midLooperSegments = new SegmentStyles(new PaintHolder[]{idleTop, inner, innerBottom, idlePost}, new PaintHolder[]{idleBottom, innerTop, innerTopBottom, idlePre}, new SegmentCounter(this, 2), 16);
        this.fullLooperSegments = new SegmentStyles(new PaintHolder[]{idleTop, inner, idleTop, idlePost}, new PaintHolder[]{idleBottom, innerTop, idleBottom, idlePre}, new SegmentCounter(this, 3), 16);

        setSaveEnabled(true);
        setWillNotDraw(false);
    }

    /**
     * Climbs the parent chain once to find the enclosing WaveformWorkspace and caches it. The
     * workspace's measured width is the visible area.
     */
    private int getViewportWidth() {
        if (workspace == null) {
            ViewParent parent = getParent();

            while (!(parent instanceof WaveformWorkspace)) {
                parent = parent.getParent();
            }

            workspace = (WaveformWorkspace) parent;
        }

        return workspace.getMeasuredWidth();
    }

    public final void updateActiveSegments() {
        final WaveformData renderData = this.waveformData;
        if (renderData == null) {
            return;
        }

        // The full content width in pixels: 100 segments with stride 6 give 600 px, the same width
        // onMeasure requires.
        final int width = renderData.segmentCount() * renderData.segmentStride;

        playbackX = (int) (width * playbackOffset);

        if (looperEnabled) {
            final LooperInfo looperInfo = this.looperInfo;
            // Loop markers are placed as fractions of the looper duration. A missing start or end
            // marker counts as position 0.
            looperStartX = (int) (width * (looperInfo.start == null ? 0f : ((float) looperInfo.start.position / looperInfo.duration)));
            looperEndX = (int) (width * (looperInfo.end == null ? 0f : ((float) looperInfo.end.position / looperInfo.duration)));
        }

        // With a 10000 ms duration, start at 2000 and end at 5000, offset 0.1 picks
        // startLooperSegments, 0.3 picks midLooperSegments and 0.6 picks fullLooperSegments.
        if (!looperEnabled) {
            activeSegments = idleSegments;
        } else if (playbackOffset < (looperInfo.start == null ? 0f : ((float) looperInfo.start.position / looperInfo.duration))) {
            activeSegments = startLooperSegments;
        } else if (playbackOffset < (looperInfo.end == null ? 0f : ((float) looperInfo.end.position / looperInfo.duration))) {
            activeSegments = midLooperSegments;
        } else {
            activeSegments = fullLooperSegments;
        }

        // onDraw trusts this returned count when it indexes the style arrays.
        visibleSegmentCount = ((SegmentCounter) activeSegments.counter).count(segmentEdges);
    }

    public final void updateViewportRect() {
        final float viewportWidth = getViewportWidth();
        // The drawn window is 1.2 times the workspace width, centred on the playhead. For a 1000
        // px workspace that is 600 px on each side, so a playhead at 300 gives left -300, clamped
        // to 0, and right 900.
        final float prefetchFactor = 1.2f;
        final int prefetchWidth = (int) (viewportWidth * prefetchFactor);
        final int pw2 = prefetchWidth / 2;
        final int width = getMeasuredWidth();
        final float widthF = width;
        // The playhead uses the measured width, which equals segment count times stride only when
        // measuring was UNSPECIFIED or wide enough.
        final int playhead = (int) (widthF * playbackOffset);
        viewportRect.left = playhead - pw2;
        if (viewportRect.left < 0) viewportRect.left = 0;
        viewportRect.right = playhead + pw2;
        if (viewportRect.right > width) viewportRect.right = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until data is set and a layout or setter has chosen a style set.
        if (waveformData == null || activeSegments == null) return;

        // One timestamp is shared by every amplitudeAt call in this frame.
        final long time = System.nanoTime();

        final WaveformData wf = waveformData;
        final Rect outtop = topRect;
        final Rect outbot = bottomRect;

        // Only the segments inside the viewport rect are drawn.
        int relevantStartIndex = viewportRect.left / wf.segmentStride;
        int relevantEndIndex = Math.min(viewportRect.right / wf.segmentStride, wf.segmentCount() - 1);

        // Paints restart at the first region each frame. The skip loop below advances past edges
        // that lie before the first drawn bar.
        segmentIndex = 0;
        topSegmentStyle = ((PaintHolder[]) activeSegments.topStyles)[0];
        bottomSegmentStyle = ((PaintHolder[]) activeSegments.bottomStyles)[0];

        for (int rs = relevantStartIndex, re = relevantEndIndex; rs <= re; ++rs) {
            final int segStart = wf.segmentStride * rs;
            final int segEnd = segStart + wf.segmentWidth;
            final int segMax = segEnd - 1;
            final float amplitude = wf.amplitudeAt(time, rs);
            final int top;
            final int bottom;
            if (amplitude != -2.0f) {
                // Heights scale linearly: amplitude 0.5 with a topHeight of 70 gives a 35 px top
                // rectangle.
                top = (int) (wf.topHeight * amplitude);
                bottom = (int) (wf.bottomHeight * amplitude);
            } else {
                top = 0;
                bottom = -wf.maxBottomHeight;
            }

            if (wf != null) {
                final int baseline = wf.baseline;

                // The top rectangle grows upward from centerGap above the baseline, and the bottom
                // one grows downward from bottomGap below it. The rows between them stay
                // unpainted.
                final int innerTop = baseline - wf.centerGap;
                outtop.top = innerTop - top;
                outtop.bottom = innerTop + 1;

                final int innerBottom = baseline + wf.bottomGap;
                outbot.top = innerBottom + 1;
                outbot.bottom = innerBottom + bottom + 2;

                // Edges at or left of this bar's start are consumed, so the current paints match
                // the region the bar starts in.
                while (segmentIndex < visibleSegmentCount && segmentEdges[segmentIndex] <= segStart) {
                    ++segmentIndex;
                    topSegmentStyle = ((PaintHolder[]) activeSegments.topStyles)[segmentIndex];
                    bottomSegmentStyle = ((PaintHolder[]) activeSegments.bottomStyles)[segmentIndex];
                }

                int left = segStart;
                // An edge strictly inside the bar splits it. For a bar spanning 100..104 with an
                // edge at 103, the part 100..103 is drawn with the current paints, and the paints
                // then switch for the rest.
                while (segmentIndex < visibleSegmentCount && segmentEdges[segmentIndex] < segMax) {
                    outtop.left = left;
                    outtop.right = segmentEdges[segmentIndex];
                    canvas.drawRect(outtop, (Paint) topSegmentStyle.paint);

                    outbot.left = left;
                    outbot.right = segmentEdges[segmentIndex];
                    canvas.drawRect(outbot, (Paint) bottomSegmentStyle.paint);

                    ++segmentIndex;
                    left = outtop.right;
                    topSegmentStyle = ((PaintHolder[]) activeSegments.topStyles)[segmentIndex];
                    bottomSegmentStyle = ((PaintHolder[]) activeSegments.bottomStyles)[segmentIndex];
                }

                // The remaining piece up to segEnd uses whatever paints are current.
                outtop.left = left;
                outtop.right = segEnd;
                outbot.left = left;
                outbot.right = segEnd;
                canvas.drawRect(outtop, (Paint) topSegmentStyle.paint);

                canvas.drawRect(outbot, (Paint) bottomSegmentStyle.paint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Order matters: segments depend on the data width, and the viewport depends on the width
        // just measured.
        updateActiveSegments();
        updateViewportRect();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        final int requiredWidth;
        final WaveformData renderData = waveformData;
        // The required width is all bars laid end to end, or zero without data.
        requiredWidth = renderData != null ? renderData.segmentCount() * renderData.segmentStride : 0;

        int measuredWidth;
        int widthModeForMeasure = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeForMeasure = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the given size, AT_MOST caps the required width at the given size, and
        // UNSPECIFIED takes the full required width.
        if (widthModeForMeasure != MeasureSpec.UNSPECIFIED) {
            if (widthModeForMeasure == MeasureSpec.EXACTLY) {
                measuredWidth = widthSizeForMeasure;
            } else {
                measuredWidth = Math.min(widthSizeForMeasure, requiredWidth);
            }
        } else {
            measuredWidth = requiredWidth;
        }

        setMeasuredDimension(measuredWidth, height);
    }

    public void setLooperInfo(LooperInfo looperInfo) {
        this.looperInfo = looperInfo;
        // Looper colouring applies only when info is present and reports itself active.
        looperEnabled = looperInfo != null && looperInfo.isActive();
        updateActiveSegments();
    }

    public void setPlaybackOffset(float offset) {
        playbackOffset = offset;
        updateActiveSegments();
        updateViewportRect();
    }

    public void setWaveform(WaveformData poiData) {
        // The same instance is ignored. A new one requests layout, and onLayout then recomputes
        // segments and viewport.
        if (waveformData == poiData) return;
        waveformData = poiData;
        requestLayout();
    }
}
