/*
 * Stacks a SeekBar with a tick-mark overlay to select a float between an integer minimum and
 * maximum at hundredth resolution. The value is stored as seek bar progress equal to (value minus
 * minimum) times 100. Tick marks show either one step per whole unit or one per checkpoint
 * interval, with the reset value's position marked, and every change of range, interval or reset
 * value recomputes them. A value listener is attached by wrapping it in a PowerSeekBarListener
 * built from this view.
 */
package net.ralvivik.riffstudio.main.player.dialog.valueselector;

import app.valueselector.PowerSeekBarListener;
import seekbar.ValueChangeListener;
import app.valueselector.TickMarksView;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class PowerSeekBar extends FrameLayout {

    public static boolean sVerbose;

    public final Vibrator vibrator;
    public final TickMarksView checkpointView;
    public final SeekBar seekBar;
    public ValueChangeListener listener;
    public int minValue, maxValue, resetValue;
    public float checkpointInterval = -1f;
    public int checkpointStep = -1;
    public boolean snapToCheckpoints;
    public float lastValue = Float.MIN_VALUE;

    public PowerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        seekBar = new SeekBar (context);
        seekBar.setLayoutParams (new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        seekBar.setFocusable (true);
        seekBar.setFocusableInTouchMode (true);
        addView (seekBar);

        checkpointView = new TickMarksView (context);
        checkpointView.setLayoutParams (new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Copying the seek bar's horizontal padding lines the ticks up with the span inside the
        // seek bar's padding.
        checkpointView.setPadding (seekBar.getPaddingLeft(), 0, seekBar.getPaddingRight(), 0);
        addView (checkpointView);

        // setRange already calls refreshCheckpoints, which reads checkpointView, so it must run
        // after the overlay is created.
        setRange(0, 10);
    }

    public final void setRange(int lowerBound, int upperBound) {
        if (upperBound <= lowerBound) {
            throw new IllegalArgumentException("upperBound must be larger than lowerBound");
        }

        this.minValue = lowerBound;
        this.maxValue = upperBound;
        seekBar.setMax ((maxValue - minValue) * 100);
        refreshCheckpoints();
    }

    public final void refreshCheckpoints() {
        // -1 is the default and means per-integer ticks; passing -1 to setCheckpointsEvery returns
        // to that mode.
        if (checkpointInterval == -1f) {
            checkpointView.stepCount = maxValue - minValue;
            checkpointView.position = resetValue - minValue;
            checkpointView.drawIntermediate = false;
        } else {
            // Example: range 0 to 10, interval 2.5 and reset 5 give 4 steps with the reset mark at
            // step 2; the casts truncate partial steps.
            checkpointView.stepCount = (int)((maxValue - minValue) / checkpointInterval);
            checkpointView.position = (int)((resetValue - minValue) / checkpointInterval);
            checkpointView.drawIntermediate = true;
        }
    }

    /** Sets the checkpoint interval */
    public void setCheckpointsEvery (float interval) {
        checkpointInterval = interval;
        checkpointStep = (int)(interval * 100);
        refreshCheckpoints();
    }

    public void setResetValue(int resetValue) {
        this.resetValue = resetValue;
        refreshCheckpoints();
    }

    public boolean getSnapToCheckpoints() {
        return snapToCheckpoints;
    }

    public void setSnapToCheckpoints(boolean snapToCheckpoints) {
        this.snapToCheckpoints = snapToCheckpoints;
    }

    public float getValue() {
        int raw = seekBar.getProgress();
        return minValue + (raw / 100f);
    }

    public void setValue(float newValue) {
        if (newValue > maxValue) newValue = maxValue;
        else if (newValue < minValue) newValue = minValue;
        // Truncation drops digits beyond hundredths: with minimum 0, 3.456 becomes progress 345
        // and reads back as 3.45.
        int rawValue = (int)((newValue - minValue) * 100f);
        seekBar.setProgress (rawValue);
    }

    public void setOnPowerSeekBarChangeListener(ValueChangeListener listener) {
        this.listener = listener;
        if (listener == null) {
            seekBar.setOnSeekBarChangeListener(null);
        } else {
            seekBar.setOnSeekBarChangeListener(new PowerSeekBarListener(this));
        }
    }
}
