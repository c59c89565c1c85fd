/*
 * Selects a value from -12 to 12 in steps of 1, which gives 25 positions. The number shown is the
 * magnitude, and the sign is carried by a separate label with its own vertical offset.
 */
package net.ralvivik.riffstudio.player.ui;

import android.content.Context;
import android.util.AttributeSet;

import format.ValueFormatter;

import net.ralvivik.riffstudio.R;

import util.DimensUtils;

public class QuickPitchSelector extends ValueSelectorView {

    public static final int negativeLabelOffset = -DimensUtils.dpToPx(7);
    public static final int positiveLabelOffset = -DimensUtils.dpToPx(9);

    public final String negativeLabel;
    public final String positiveLabel;


    public QuickPitchSelector(Context context, AttributeSet attrs) {
        super(context, attrs, -12, 12, 1.0f);

        negativeLabel = context.getString(R.string.pitch_selector_label_minus);
        positiveLabel = context.getString(R.string.pitch_selector_label_plus);

        setTitle(R.string.pitch_selector_title);
    }

    @Override
    public int getSelectorParamType() {
        return 0;
    }

    @Override
    public final String formatValue(float value) {
        // Drops the sign, so -3 is shown as 3; formatLabel supplies the sign.
        return ValueFormatter.formatNumber(Math.abs(value));
    }

    @Override
    public final String formatLabel(float value, int[] outYOffset) {
        if (value < 0) {
            outYOffset[0] = negativeLabelOffset;
            return negativeLabel;
        }
        else if (value > 0) {
            outYOffset[0] = positiveLabelOffset;
            return positiveLabel;
        }
        // Zero gets an empty label and leaves outYOffset untouched, so the offset the caller set
        // beforehand stays in effect.
        return "";
    }
}
