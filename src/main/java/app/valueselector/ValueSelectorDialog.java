package app.valueselector;

import app.dispatch.DialogWrapperListener;
import app.infra.BaseActivity;
import app.player.AdjustListener;
import app.player.PlayerFragment;
import app.ui.binding.ValueSelectorBinding;

import D.l_2;

import P.S_2;

import Z.d_2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.strictmode.GetRetainInstanceUsageViolation;
import androidx.fragment.app.strictmode.SetRetainInstanceUsageViolation;

import l0.P_2;

import m0.c_2;

/**
 * Dialog for picking a number. Subclasses supply the range, checkpoints, formatters, validation
 * and parsing.
 */
public abstract class ValueSelectorDialog extends BaseActivity {
    public ValueSelectorBinding binding;
    public ValueSelectorModel settings;

    public int minValue;
    public int maxValue;
    public int checkpointInterval;
    public int resetValue;
    public float initialValue;
    public float lastValue;

    public ValueFormatter primaryFormatter;
    public ValueFormatter secondaryFormatter;

    public boolean applyOnDismiss;
    public AdjustListener listener;

    /*
     * Set while the seek bar changes the value, so the text watcher does not update the seek bar itself.
     */
    public boolean updatingFromSeekBar;

    public abstract int getMinValue();
    public abstract int getMaxValue();
    public abstract int getCheckpointsEvery();
    public abstract int getDefaultResetValue();
    public abstract boolean isSnapToCheckpoints();
    public abstract ValueFormatter createPrimaryFormatter();
    public abstract ValueFormatter createSecondaryFormatter();
    public abstract int getDialogId();
    public abstract boolean isValidInput(CharSequence input, CharSequence suffix);
    public abstract String getSettingsKey();
    public abstract void onSelectionApplied(boolean isGoodExit);
    /**
     * May throw NumberFormatException. readValue then falls back to initialValue.
     */
    public abstract float parseValue(Editable input, CharSequence suffix);

    public void onEditTextReady(EditText editText) {
    }

    @Override
    public final void w(Context context) {
        super.w(context);
        // listener stays null unless R implements AdjustListener, and while it is null
        // notifyValueChanged dispatches nothing.
        if (this.R instanceof AdjustListener) {
            listener = (AdjustListener) this.R;
        }
    }

    @Override
    public final void C() {
        super.C();
        // Cleared so that later text changes dispatch nothing.
        listener = null;
    }

    @Override
    public final void I(Bundle outState) {
        super.I(outState);
        // Stores the currently parsed value, or initialValue if the text does not parse. z reads
        // it back under the same key.
        outState.putFloat("INSTANCE_STATE_SELECTED_VALUE", readValue());
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        // Retain this instance across configuration changes.
        c_2.b(new SetRetainInstanceUsageViolation(this, "Attempting to set retain instance for fragment " + this));
        c_2.a(this);
        X = true;
        P_2 manager = O;
        if (manager != null) {
            manager.N.c(this);
        } else {
            Y = true;
        }
        // These must be set before z, which configures the seek bar from them.
        this.minValue = getMinValue();
        this.maxValue = getMaxValue();
        this.checkpointInterval = getCheckpointsEvery();
        this.resetValue = getDefaultResetValue();
        this.primaryFormatter = createPrimaryFormatter();
        this.secondaryFormatter = createSecondaryFormatter();
        Bundle args = A;
        // Falls back to 0 when the argument is missing. A must not be null.
        initialValue = args.getFloat("DIALOG_ARGUMENT_INITIAL_VALUE", 0.0F);
        settings = new ValueSelectorModel(n(), this);
        settings.settingsKey = getSettingsKey();
        settings.h(33);
    }

    @Override
    public final Dialog W(Bundle savedInstanceState) {
        Dialog dialog = super.W(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (ValueSelectorBinding) d_2.b(inflater, 2131558459, container, false, d_2.b);
        binding.setSettings(settings);

        boolean snapToCheckpoints = isSnapToCheckpoints();
        binding.seekBar.setRange(minValue, maxValue);
        binding.seekBar.setCheckpointsEvery(checkpointInterval);
        binding.seekBar.setSnapToCheckpoints(snapToCheckpoints);
        binding.seekBar.setResetValue(resetValue);
        binding.seekBar.setOnPowerSeekBarChangeListener(new DialogWrapperListener(14, this));

        binding.incrementButton.setSelected(snapToCheckpoints);

        S_2.t(binding.valueEdit, l_2.c(k(),
                2131100469));
        // Registered before displayValue below, so the initial setText also runs the watcher.
        binding.valueEdit.addTextChangedListener(new ValueTextWatcher(0, this));
        onEditTextReady(binding.valueEdit);

        if (savedInstanceState == null) {
            // lastValue is set before the first displayValue. The watcher then sees no change, and
            // showing the starting value dispatches nothing.
            lastValue = initialValue;
        } else {
            lastValue = savedInstanceState.getFloat("INSTANCE_STATE_SELECTED_VALUE", initialValue);
        }
        displayValue(lastValue);
        return binding.z;
    }

    public final float readValue() {
        try {
            return parseValue(binding.valueEdit.getText(),
                    binding.suffixText.getText());
        } catch (NumberFormatException e) {
            return initialValue;
        }
    }

    public final void notifyValueChanged(final boolean force) {
        if (listener != null) {
            final float value = readValue();
            // force dispatches even an unchanged value. lastValue moves only when a dispatch
            // happens.
            if (force || valuesDiffer(lastValue, value)) {
                ((PlayerFragment) listener).dispatchAdjust(getDialogId(), value, force);
                lastValue = value;
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Without applyOnDismiss, showing initialValue runs the watcher, which dispatches it as a
        // change if it differs from lastValue. This reverts the selection.
        if (applyOnDismiss) {
            notifyValueChanged(true);
        } else {
            displayValue(initialValue);
        }
        super.onDismiss(dialog);
    }

    /**
     * Exact float comparison. Subclasses may override this to ignore tiny differences.
     */
    public boolean valuesDiffer(float lastValue, float value) {
        return lastValue != value;
    }

    public final void displayValue(float value) {
        // The suffix is set first because the watcher on valueEdit validates and parses against
        // suffixText.
        binding.suffixText.setText(secondaryFormatter.format(value));
        binding.valueEdit.setText(primaryFormatter.format(value));
    }


    @Override
    public final void H() {
        final Resources res = n();
        final int width = res.getDimensionPixelSize(2131166020);
        final int height = res.getDimensionPixelSize(2131166019);
        // The size comes from dimension resources and is applied only when the window exists.
        Window window = E0.getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        b0 = true;
        // Focus the seek bar rather than the text field.
        binding.seekBar.requestFocus();
    }

    @Override
    public final void B() {
        if (E0 != null) {
            c_2.b(new GetRetainInstanceUsageViolation(this, "Attempting to get retain instance for fragment " + this));
            c_2.a(this);
            // A retained dialog must not report its dismissal to the destroyed view.
            if (X) {
                E0.setOnDismissListener(null);
            }
        }
        super.B();
    }
}
