/*
 * Selects a value from 25 to 250 in steps of 5, which gives 46 positions. The number shown is
 * rounded, and every value gets the same label and vertical offset.
 */
package net.ralvivik.riffstudio.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import net.ralvivik.riffstudio.R;

import util.DimensUtils;

public class QuickSpeedSelector extends ValueSelectorView {

    public static final int labelYOffset = -DimensUtils.dpToPx(6.5f);

    public final String label;

    public QuickSpeedSelector(Context context, AttributeSet attrs) {
        super(context, attrs, 25, 250, 5.0f);

        this.label = context.getString(R.string.speed_selector_label);

        setTitle(R.string.speed_selector_title);
    }

    @Override
    public int getSelectorParamType() {
        return 1;
    }

    @Override
    public final String formatValue(float value) {
        // Math.round rounds halves up, so 37.5 shows as 38.
        return String.valueOf(Math.round(value));
    }

    @Override
    public final String formatLabel(float value, int[] outYOffset) {
        outYOffset[0] = labelYOffset;
        return label;
    }

}
