/*
 * Implements a vertical wheel picker whose position is a pixel scroll offset split into rows one
 * third of the view's height tall. updateScrollOffset turns the offset into a pivot row, which
 * picks the four visible labels, and a rounded selected index, which is reported to the owning
 * ValueSelectorView as min + step × index. onDraw paints the labels around the center with sizes
 * and alphas that follow the offset and the expansion progress. An interaction mode from 0 to 3
 * drives the expansion animations and, through setInteractionModeState, the owner's hint animation
 * and final commit.
 */
package net.ralvivik.riffstudio.main.player.ui;

import analytics.MainRunnable;

import gesture.SelectionGestureListener;

import app.player.AdjustListener;
import app.player.PlayerFragment;

import app.ui.motion.MagicSelectorListener;
import app.ui.motion.SelectorAnimationListener;
import app.ui.motion.SelectorEndListener;
import app.ui.motion.SelectorUpdateListener;
import motion.UnitRenderer;
import app.ui.motion.ValueOverrides;
import motion.ValueRenderer;
import app.ui.motion.ViewBinder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import events.ModeChangeListener;

import selectors.SelectorRenderer;
import selectors.SpinningAnimatorListener;

import ranges.ValueRange;

import util.DimensUtils;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.player.ui.ValueSelectorView;

public class MagicSelectorView extends View {

    /**
     * Half the height of the embossed band that onDraw paints along the top and bottom edges.
     */
    public static final int edgeOffset = DimensUtils.dpToPx(8) / 2;
    public static final int unitPadding = DimensUtils.dpToPx(6);
    public static final int unitMargin = DimensUtils.dpToPx(12);
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(2);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2);

    public final int largeTextSize, smallTextSize;
    public final Drawable edgeDrawable;
    public final Paint valuePaint, selectedPaint;
    public final Scroller scroller;
    public final GestureDetector gestureDetector;

    public int interactionMode;
    public int width, height;
    public int selectedValueIdx, scrollOffset, maxScrollOffset;
    public int pivotValueIdx;
    /**
     * -1 means not yet laid out: setSelectedValueIdx then leaves scrollOffset alone, and
     * snapToNearestValue finds every offset divisible by it and does nothing.
     */
    public int itemHeight = -1;
    public int valueCount = 100;
    /**
     * 0 when collapsed, 1 when fully expanded; scales neighbor label alpha, edge alpha and how far
     * the unit label slides right.
     */
    public float expansionProgress;
    public String selectedValueText;
    public UnitRenderer unitRenderer;
    public ValueRenderer valueRenderer;
    public MagicSelectorListener interactionModeListener;
    public ViewBinder selectedValueListener;
    public ValueOverrides valueOverrides;
    public boolean flinging, pendingSnap;
    public ValueAnimator expansionAnimator, snapAnimator;

    /**
     * Labels for indices pivot-1 through pivot+2, in row order.
     */
    public final String[] visibleValueTexts = {"", "", "", ""};
    public final MainRunnable snapRunnable = new MainRunnable(10, this);
    /**
     * One-element out array handed to formatLabel; onDraw uses its first entry as the unit label's
     * vertical offset.
     */
    public final int[] measureOut = new int[1];

    public MagicSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs,  0);
        Resources resources = getResources();
        largeTextSize = resources.getDimensionPixelSize(R.dimen.selector_text_size_large);
        smallTextSize = resources.getDimensionPixelSize(R.dimen.selector_text_size_small);
        // mutate gives this view its own drawable state, so the alpha set in onDraw does not
        // change other uses of the same resource.
        edgeDrawable = resources.getDrawable(R.drawable.value_selector_emboss).mutate();

        valuePaint = new Paint();
        valuePaint.setColor(-1);
        // Neighbor rows use 80% of the large size, the same size drawValueText shrinks the center
        // row to at the edge of the middle third.
        valuePaint.setTextSize(0.8f * largeTextSize);
        valuePaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(-1);
        selectedPaint.setTextSize(largeTextSize);
        selectedPaint.setAntiAlias(true);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new SelectionGestureListener(4, this));

        // Runs before layout, so only the pivot, labels and selected text are set; onLayout later
        // derives scrollOffset from the pivot.
        setSelectedValueIdx(0);
    }

    public static void endInteraction(MagicSelectorView view) {
        view.setInteractionModeState(0);
    }

    public static void startHintInteraction(MagicSelectorView view) {
        view.setInteractionModeState(2);
    }

    /**
     * Does nothing in mode 1 or 2, so a running hint or interaction is not restarted.
     */
    public static void startInteraction(MagicSelectorView view) {
        int mode = view.interactionMode;
        if (mode != 2 && mode != 1) {
            view.setInteractionModeState(1);
            view.animateExpansion(true, new SelectorEndListener(view, 1));
        }
    }

    /**
     * Only a real change of mode reaches the listener, which is cast to ModeChangeListener with
     * its target cast to ValueSelectorView.
     */
    private void setInteractionModeState(int value) {
        if (value != interactionMode) {
            interactionMode = value;
            MagicSelectorListener listener = interactionModeListener;
            if (listener != null) {
                ValueSelectorView valueSelector = (ValueSelectorView) ((ModeChangeListener) listener).target;
                if (value == 0) {
                    ValueAnimator animator = valueSelector.hintAnimator;
                    if (animator != null) {
                        animator.cancel();
                        valueSelector.hintAnimator = null;
                    }
                } else if (value == 1) {
                    valueSelector.binding.selectorView.setValueOverrides(null);
                } else if (value == 2) {
                    // Mode 2 replaces any hint animation with one that repeats forever in
                    // one-second cycles, starting from the selector's current translation and the
                    // current time.
                    ValueAnimator animator = valueSelector.hintAnimator;
                    if (animator != null) {
                        animator.cancel();
                        valueSelector.hintAnimator = null;
                    }
                    float startTranslationY = valueSelector.binding.selectorView.getTranslationY();
                    long startTime = System.currentTimeMillis();
                    valueSelector.hintAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
                    valueSelector.hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueSelector.hintAnimator.addUpdateListener(
                            new SpinningAnimatorListener(valueSelector, startTime, startTranslationY));
                    valueSelector.hintAnimator.start();
                } else if (value == 3) {
                    // Commit the currently selected value
                    int valueIdx = valueSelector.binding.selectorView.getSelectedValueIdx();
                    ValueRange range = valueSelector.valueRange;
                    // With min 0.5, step 0.25 and index 4 this gives 1.5; the true flag marks a
                    // committed value, unlike the false sent while scrolling.
                    float paramValue = range.step * valueIdx + range.min;
                    AdjustListener adjustListener = valueSelector.adjustListener;
                    if (adjustListener != null) {
                        int paramType = valueSelector.getSelectorParamType();
                        ((PlayerFragment) adjustListener).dispatchAdjust(paramType, paramValue, true);
                    }
                }
            }
        }
    }

    private void setPivotValueIdxInternal(int position) {
        pivotValueIdx = position;
        updateVisibleValues();
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // While the flinging flag is set the scroller is left alone. Otherwise each frame copies
        // its current y into the offset, and once it finishes a pending snap posts snapRunnable a
        // second later and clears the flag so it is posted once.
        if (!flinging) {
            Scroller scroller = this.scroller;
            if (scroller.computeScrollOffset()) {
                updateScrollOffset(scroller.getCurrY());
                invalidate();
            } else if (pendingSnap) {
                postDelayed(snapRunnable, 1000);
                pendingSnap = false;
            }
        }
    }

    /**
     * Places the unit label right of the centered value text and slides it toward the right margin
     * as expansion grows: at 0 its left edge is x1, half the value's width plus unitPadding right
     * of center; at 1 it is width - unitMargin minus half the unit's width. It changes
     * selectedPaint's size and alpha, which drawValueText resets before using that paint.
     */
    public final void drawUnitText(Canvas canvas, String valueText, String unitText, float yOffset) {
        float halfWidth = width / 2f;
        Paint textPaint = selectedPaint;
        textPaint.setTextSize(largeTextSize);
        float x1 = halfWidth + unitPadding + textPaint.measureText(valueText) / 2f;
        textPaint.setTextSize(smallTextSize);
        float x2 = x1 + textPaint.measureText(unitText) / 2f;
        float x3 = (x2
                + (width - unitMargin - x2) * expansionProgress) - (textPaint.measureText(unitText) / 2f);
        // Subtracting the mean of ascent and descent centers the glyphs vertically on height/2 +
        // yOffset.
        float baseline = (height / 2f) + yOffset - ((textPaint.descent() + textPaint.ascent()) / 2f);
        textPaint.setAlpha(76);
        canvas.drawText(unitText, x3, baseline, textPaint);
    }

    public final void drawValueText(Canvas canvas, String valueText, float x, float y, int textSize) {
        float lY = y;
        Paint textPaint;
        int viewHeight = height;
        if (lY > viewHeight / 3f && lY < viewHeight * 2f / 3f) {
            // Scale runs from 1 near the center to 0.8 half a row away: with itemHeight 100, y 25
            // px off center gives min((1 - 0.5) × 2, 1) = 1, and 50 px off gives 0, so 0.8.
            float scale = Math.min((1f - Math.abs(y - viewHeight / 2f) / (itemHeight / 2f)) * 2f, 1f) * 0.19999999f + 0.8f;
            textPaint = selectedPaint;
            textPaint.setAlpha(255);
            textPaint.setTextSize(textSize * scale);
        } else {
            textPaint = valuePaint;
        }
        canvas.drawText(valueText, x - textPaint.measureText(valueText) / 2f,
                y - ((textPaint.descent() + textPaint.ascent()) / 2f), textPaint);
    }

    /**
     * Only modes 1 and 2 are committed through mode 3 and then collapsed.
     */
    public final void settleSelection() {
        if (interactionMode != 0 && interactionMode != 3) {
            setInteractionModeState(3);
            animateExpansion(false, new SelectorEndListener(this,0));
        }
    }

    public final void snapToNearestValue() {
        int offset = scrollOffset;
        // An offset already on a row boundary needs no snap.
        if (offset % itemHeight != 0) {
            int lower = itemHeight * (int) Math.floor(offset / ((float) itemHeight));
            // Picks the nearer row boundary, ties going up: with itemHeight 100, offset 250 goes
            // to 300 and 230 to 200.
            int target = offset - lower >= (itemHeight + lower) - offset ? itemHeight + lower : lower;
            ValueAnimator animator = snapAnimator;
            if (animator != null) {
                animator.cancel();
                snapAnimator = null;
            }
            // 150 ms plus up to 150 ms more with distance; a 30 px move on 100 px rows takes 195
            // ms.
            int durationMs = 150 + (int) (150f * (Math.abs(offset - target) / (float) itemHeight));
            ValueAnimator snap = ValueAnimator.ofInt(offset, target);
            snapAnimator = snap;
            snap.setInterpolator(accelerateInterpolator);
            snapAnimator.setDuration(durationMs);
            snapAnimator.addUpdateListener(new SelectorAnimationListener(this, offset, target, 0));
            snapAnimator.start();
        }
    }

    public int getInteractionModeState() {
        return interactionMode;
    }

    public int getSelectedValueIdx() {
        return selectedValueIdx;
    }

    public final void animateExpansion(boolean expanding, SelectorEndListener endListener) {
        ValueAnimator animator = expansionAnimator;
        if (animator != null) {
            animator.cancel();
            expansionAnimator = null;
        }
        float a = expansionProgress;
        float b = expanding ? 1 : 0;
        // Duration scales with the remaining distance: a full expansion takes 100 ms and a full
        // collapse 300 ms, so collapsing from 0.4 takes 120 ms.
        int durationMs = (int) (Math.abs(b - a) * (expanding ? 100 : 300));
        ValueAnimator newAnimator = ValueAnimator.ofFloat(a, b).setDuration(durationMs);
        expansionAnimator = newAnimator;newAnimator.setInterpolator(expanding ? accelerateInterpolator : decelerateInterpolator);
        expansionAnimator.addUpdateListener(new SelectorUpdateListener(this, a, b-a, endListener));
        expansionAnimator.start();
    }

    public final void updateScrollOffset(int offset) {
        scrollOffset = offset;
        // The pivot truncates while the selected index rounds: with itemHeight 100 and offset 260
        // the pivot is 2 and the selection 3.
        int pivot = offset / itemHeight;
        if (pivotValueIdx != pivot) {
            setPivotValueIdxInternal(pivot);
        }
        int idx = (itemHeight / 2 + offset) / itemHeight;
        // Only a changed index updates the text and sends a non-final adjustment, flagged false,
        // to the owner's adjust listener.
        if (selectedValueIdx != idx) {
            selectedValueIdx = idx;
            updateSelectedText();
            int valueIdx = selectedValueIdx;
            ViewBinder listener = selectedValueListener;
            if (listener != null) {
                ValueSelectorView valueSelector = (ValueSelectorView) ((ModeChangeListener) listener).target;
                ValueRange range = valueSelector.valueRange;
                float paramValue = range.step * valueIdx + range.min;
                AdjustListener adjustListener = valueSelector.adjustListener;
                if (adjustListener != null) {
                    int paramType = valueSelector.getSelectorParamType();
                    ((PlayerFragment) adjustListener).dispatchAdjust(paramType, paramValue, false);
                }
            }
        }
    }

    /**
     * Without a unit renderer the text is null and onDraw draws no unit label unless overrides are
     * set.
     */
    public final void updateSelectedText() {
        UnitRenderer renderer = unitRenderer;
        if (renderer != null) {
            int valueIdx = selectedValueIdx;
            ValueSelectorView valueSelector = ((SelectorRenderer) renderer).selector;
            ValueRange range = valueSelector.valueRange;
            selectedValueText = valueSelector.formatLabel(range.step * valueIdx + range.min, measureOut);
        } else {
            selectedValueText = null;
        }
    }

    /**
     * Pivot 5 gives indices 4, 5, 6 and 7; with no value renderer the raw index is shown.
     */
    public final void updateVisibleValues() {
        for (int i = 0; i <= 3; i++) {
            int valueIdx = pivotValueIdx - 1 + i;
            String[] texts = visibleValueTexts;
            if (valueRenderer != null) {
                ValueSelectorView valueSelector = ((SelectorRenderer) valueRenderer).selector;
                ValueRange range = valueSelector.valueRange;
                texts[i] = valueSelector.formatValue(range.step * valueIdx + range.min);
            } else {
                texts[i] = String.valueOf(valueIdx);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = edgeDrawable;
        // The edge band fades in with expansion; drawing it again after a 180 degree rotation
        // about the center repeats it at the bottom edge.
        drawable.setAlpha((int) (expansionProgress * 255));
        drawable.setBounds(0, -edgeOffset, width-1, edgeOffset);
        drawable.draw(canvas);
        canvas.save();
        canvas.rotate(180, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        drawable.draw(canvas);
        canvas.restore();

        canvas.clipRect(0, -edgeOffset, getMeasuredWidth(), getMeasuredHeight() + edgeOffset -1);
        // Rows shift up by the part of the offset past the pivot row, so y is where the pivot
        // label is centered.
        int offset = scrollOffset % itemHeight;
        float centerX = width / 2f;
        float y = (height / 2f) - offset;
        boolean isExpanding = expansionProgress != 0;
        // Neighbor labels are invisible when collapsed and reach alpha 128 when fully expanded.
        valuePaint.setAlpha(isExpanding ? Math.round(128f * expansionProgress) : 0);
        int pivot = pivotValueIdx;
        String[] texts = visibleValueTexts;
        // Neighbors are drawn only while expanded and only for indices that exist: none below 0
        // and none at or past valueCount.
        if (pivot-1 >= 0 && isExpanding) {
            drawValueText(canvas, texts[0], centerX, y-itemHeight, largeTextSize);
        }
        ValueOverrides lValueOverrides = this.valueOverrides;
        if (lValueOverrides == null) {
            drawValueText(canvas, texts[1], centerX, y, largeTextSize);
        } else {
            drawValueText(canvas, lValueOverrides.text, centerX, y, largeTextSize);
        }
        if (pivotValueIdx + 1 < valueCount && isExpanding) {
            drawValueText(canvas, texts[2], centerX, y + itemHeight, largeTextSize);
        }
        if (pivotValueIdx + 2 < valueCount && isExpanding) {
            drawValueText(canvas, texts[3], centerX, y + itemHeight*2, largeTextSize);
        }
        ValueOverrides lAdjustOverrides = this.valueOverrides;
        if (lAdjustOverrides != null) {
            float offset2 = lAdjustOverrides.fractions[0];
            drawUnitText(canvas, lAdjustOverrides.text, lAdjustOverrides.unit, offset2);
        } else if (selectedValueText != null) {
            int offset3 = measureOut[0];
            drawUnitText(canvas, texts[1], selectedValueText, offset3);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int newHeight = getMeasuredHeight();
        // Rows are recomputed on the first layout or a height change; height 300 gives 100 px rows
        // and, for 100 values, a maxScrollOffset of 9900. The offset is rebuilt from the pivot so
        // the same row stays in place.
        if (itemHeight < 0 || height != newHeight) {
            itemHeight = newHeight / 3;
            maxScrollOffset = (valueCount - 1) * itemHeight;
            height = newHeight;
            width = getMeasuredWidth();
            scrollOffset = pivotValueIdx * itemHeight;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Masked action 1 is ACTION_UP and 3 is ACTION_CANCEL.
        int actionEventMasked = event.getAction() & 0xff;
        Runnable runnable = snapRunnable;
        // On release with the flinging flag set, a snap starts now and snapRunnable is scheduled a
        // second later.
        if (actionEventMasked == 1) {
            if (flinging) {
                postDelayed(runnable, 1000);
                snapToNearestValue();
            }
        } else if (actionEventMasked == 3) {
            // A canceled gesture snaps, drops any pending snapRunnable and settles the selection.
            snapToNearestValue();
            removeCallbacks(runnable);
            settleSelection();
        }
        return true;
    }

    public void setInteractionModeChangedListener(MagicSelectorListener listener) {
        interactionModeListener = listener;
    }

    public void setSelectedValueChangedListener(ViewBinder binder) {
        selectedValueListener = binder;
    }

    public void setSelectedValueIdx(int value) {
        // Clamps only at the top, to valueCount - 1; the pivot follows the selection.
        value = Math.min(value, valueCount-1);
        selectedValueIdx = value;
        setPivotValueIdxInternal(value);
        if (itemHeight != -1) {
            scrollOffset = value * itemHeight;
        }
        updateSelectedText();
        invalidate();
    }

    public void setUnitRenderer(UnitRenderer renderer) {
        unitRenderer = renderer;
        updateSelectedText();
        invalidate();
    }

    public void setValueCount(int value) {
        valueCount = value;
        // Reapplies the selection so it is clamped to the new count.
        setSelectedValueIdx(selectedValueIdx);
        requestLayout();
    }

    public void setValueOverrides(ValueOverrides overrides) {
        valueOverrides = overrides;
        invalidate();
    }

    public void setValueRenderer(ValueRenderer renderer) {
        valueRenderer = renderer;
        updateVisibleValues();
        invalidate();
    }
}
