/*
 * Serves as the base for the quick selectors: a subclass fixes min, max and step and supplies
 * formatting. This class builds the value grid and wires renderers and listeners into the inflated
 * selector. It also snaps values set in code to the nearest grid index, and shows values that fall
 * between grid points exactly by using overrides built from the subclass formatters.
 */
package net.ralvivik.riffstudio.player.ui;

import app.ui.motion.ValueOverrides;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import events.ModeChangeListener;

import util.DimensUtils;

import ranges.ValueRange;

import selectors.SelectorRenderer;

import app.player.AdjustListener;

import net.ralvivik.riffstudio.R;

import app.ui.binding.MagicSelectorBinding;

public abstract class ValueSelectorView extends FrameLayout {

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0f);
    public static final float negativeOffset = -DimensUtils.dpToPx(60);
    public static final float unitSpacing = DimensUtils.dpToPx(1);

    public final ValueRange valueRange;
    public final MagicSelectorBinding binding;

    public AdjustListener adjustListener;
    public ValueAnimator hintAnimator;

    public ValueSelectorView(Context context, AttributeSet attrs, float min, float max, float step) {
        super(context, attrs, 0);

        setBackgroundResource(R.drawable.side_sheet_background);

        valueRange = new ValueRange(min, max, step);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131558586, this, true);
        // There is one slot per grid point, counting both ends: -12..12 in steps of 1 gives 25 and
        // 25..250 in steps of 5 gives 46. Math.ceil adds a slot when the range is not a whole
        // number of steps.
        binding.selectorView.setValueCount((int)Math.ceil((max - min) / step) + 1);
        SelectorRenderer valueRenderer = new SelectorRenderer(this);
        binding.selectorView.setValueRenderer(valueRenderer);
        binding.selectorView.setUnitRenderer(new SelectorRenderer(this));
        binding.selectorView.setInteractionModeChangedListener(new ModeChangeListener(6, this));
        binding.selectorView.setSelectedValueChangedListener(new ModeChangeListener(7, this));
    }

    public abstract int getSelectorParamType();
    public abstract String formatValue(float value);
    public abstract String formatLabel(float value, int[] outYOffset);

    public void setAdjustListener(AdjustListener adjustListener) {
        this.adjustListener = adjustListener;
    }

    public void setSelectedValue(float value) {
        // Values set in code are ignored while the interaction mode state is non-zero.
        if (binding.selectorView.getInteractionModeState() != 0) {
            return;
        }
        if (value < valueRange.min || value > valueRange.max) {
            throw new IllegalArgumentException("out of range");
        }
        // Nearest index on the value grid
        final double rawIdx = (value - valueRange.min) / valueRange.step;
        final float floorIdx = (float)Math.floor(rawIdx);
        final float ceilIdx = (float)Math.ceil(rawIdx);
        final int roundedValueIdx;
        // Ties round up: 3.5 on the -12..12 grid gives rawIdx 15.5, and since both distances are
        // 0.5 the ceiling, 16, is chosen.
        if (rawIdx - floorIdx < ceilIdx - rawIdx) {
            roundedValueIdx = (int)floorIdx;
        }
        else {
            roundedValueIdx = (int)ceilIdx;
        }
        if (value < valueRange.min || value > valueRange.max) {
            throw new IllegalArgumentException("out of range");
        }
        final float valIdx = (value - valueRange.min) / valueRange.step;
        // The index is set only when it changes, which avoids a redundant update.
        if (binding.selectorView.getSelectedValueIdx() != roundedValueIdx) {
            binding.selectorView.setSelectedValueIdx(roundedValueIdx);
        }
        // A value off the grid keeps its exact text: 37 on the 25..250 grid in steps of 5 has
        // valIdx 2.4, so index 2 (35) is selected and the display is overridden with the formatted
        // 37 and its label.
        if (Math.abs(valIdx - roundedValueIdx) > 0.001f) {
            value = valueRange.step * valIdx + valueRange.min;
            // formatLabel writes its vertical offset into this one-element array, which starts at
            // 0 for subclasses that leave it unset.
            int[] labelOffset = { 0 };
            String text = formatValue(value);
            String unit = formatLabel(value, labelOffset);
            binding.selectorView.setValueOverrides(new ValueOverrides(text, unit, labelOffset));
        }
        else {
            // A value on the grid clears any earlier override, so the selector's own rendering for
            // that index is shown.
            binding.selectorView.setValueOverrides(null);
        }
    }

    public void setTitle(int titleId) {
        binding.selectorLabel.setText(getContext().getString(titleId));
    }
}
