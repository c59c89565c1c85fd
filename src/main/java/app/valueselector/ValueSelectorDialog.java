/*
 * Base for dialogs that pick a number with both a PowerSeekBar and a text field, with subclasses
 * supplying range, checkpoints, formatters, parsing and validation. onCreate reads these settings
 * and the initial value from the arguments; onCreateView configures the seek bar, attaches the
 * text watcher and shows the starting value. The text field holds the current value: readValue
 * parses it, notifyValueChanged sends changes to the parent PlayerFragment, and onDismiss either
 * sends a forced final value or redisplays the initial one. The updatingFromSeekBar flag is shared
 * with PowerSeekBarListener and ValueTextWatcher to stop the two views feeding each other.
 */
package app.valueselector;

import app.dispatch.DialogWrapperListener;
import app.infra.BaseActivity;
import app.player.AdjustListener;
import app.player.PlayerFragment;
import app.ui.binding.ValueSelectorBinding;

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

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

public abstract class ValueSelectorDialog extends BaseActivity {
    public ValueSelectorBinding binding;
    public ValueSelectorModel settings;

    public int minValue;
    public int maxValue;
    public int checkpointInterval;
    public int resetValue;
    public float initialValue;
    /**
     * Value last sent to the listener or shown at view creation; notifyValueChanged compares
     * against it to skip unchanged values.
     */
    public float lastValue;

    public ValueFormatter primaryFormatter;
    public ValueFormatter secondaryFormatter;

    /**
     * Chooses in onDismiss between a forced dispatch of the current value and redisplaying
     * initialValue.
     */
    public boolean applyOnDismiss;
    /**
     * Stays null unless the parent fragment implements AdjustListener, and then notifyValueChanged
     * sends nothing; when set, it is cast to PlayerFragment.
     */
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
    public abstract float parseValue(Editable input, CharSequence suffix);

    /**
     * Hook called once from onCreateView after the text watcher is attached and before the first
     * value is shown; the default does nothing.
     */
    public void onEditTextReady(EditText editText) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof AdjustListener) {
            listener = (AdjustListener) getParentFragment();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // With the instance retained, clearing the listener stops dispatches to a parent that is
        // gone.
        listener = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the parsed field value, or initialValue if parsing fails, for onCreateView to
        // redisplay after recreation.
        outState.putFloat("INSTANCE_STATE_SELECTED_VALUE", readValue());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this instance across configuration changes.
        setRetainInstance(true);
        this.minValue = getMinValue();
        this.maxValue = getMaxValue();
        this.checkpointInterval = getCheckpointsEvery();
        this.resetValue = getDefaultResetValue();
        this.primaryFormatter = createPrimaryFormatter();
        this.secondaryFormatter = createSecondaryFormatter();
        Bundle args = getArguments();
        // The arguments bundle must be present; a missing key starts the dialog at 0.
        initialValue = args.getFloat("DIALOG_ARGUMENT_INITIAL_VALUE", 0.0F);
        settings = new ValueSelectorModel(getResources(), this);
        settings.settingsKey = getSettingsKey();
        settings.notifyPropertyChanged(33);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = (ValueSelectorBinding) DataBindingUtil.inflate(inflater, 2131558459, container, false);
        binding.setSettings(settings);

        boolean snapToCheckpoints = isSnapToCheckpoints();
        binding.seekBar.setRange(minValue, maxValue);
        binding.seekBar.setCheckpointsEvery(checkpointInterval);
        binding.seekBar.setSnapToCheckpoints(snapToCheckpoints);
        binding.seekBar.setResetValue(resetValue);
        // PowerSeekBarListener casts the seek bar's listener to DialogWrapperListener and its
        // target to this class, so this registration is how seek bar moves reach the dialog.
        binding.seekBar.setOnPowerSeekBarChangeListener(new DialogWrapperListener(14, this));

        binding.incrementButton.setSelected(snapToCheckpoints);

        ViewCompat.setBackgroundTintList(binding.valueEdit, ContextCompat.getColorStateList(getContext(),
                2131100469));
        // Kind 0 makes the watcher treat its target as this dialog.
        binding.valueEdit.addTextChangedListener(new ValueTextWatcher(0, this));
        onEditTextReady(binding.valueEdit);

        if (savedInstanceState == null) {
            lastValue = initialValue;
        } else {
            lastValue = savedInstanceState.getFloat("INSTANCE_STATE_SELECTED_VALUE", initialValue);
        }
        // Setting the text fires the watcher, which also moves the seek bar to the parsed value
        // because updatingFromSeekBar is false here.
        displayValue(lastValue);
        return binding.getRoot();
    }

    public final float readValue() {
        try {
            return parseValue(binding.valueEdit.getText(),
                    binding.suffixText.getText());
        } catch (NumberFormatException e) {
            // Only NumberFormatException falls back to initialValue; any other parsing failure
            // propagates to the caller.
            return initialValue;
        }
    }

    public final void notifyValueChanged(final boolean force) {
        if (listener != null) {
            final float value = readValue();
            // Unless forced, equal values are skipped: with lastValue 1.5 and a parsed 1.5,
            // nothing is sent.
            if (force || valuesDiffer(lastValue, value)) {
                ((PlayerFragment) listener).dispatchAdjust(getDialogId(), value, force);
                lastValue = value;
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (applyOnDismiss) {
            // Forced, so the final value is sent even when it equals the last one dispatched.
            notifyValueChanged(true);
        } else {
            displayValue(initialValue);
        }
        super.onDismiss(dialog);
    }

    /**
     * Exact float comparison; subclasses can override it since it is not final.
     */
    public boolean valuesDiffer(float lastValue, float value) {
        return lastValue != value;
    }

    public final void displayValue(float value) {
        // The suffix is set first because changing valueEdit fires the text watcher, which reads
        // suffixText to validate and parse the new text.
        binding.suffixText.setText(secondaryFormatter.format(value));
        binding.valueEdit.setText(primaryFormatter.format(value));
    }


    @Override
    public final void onStart() {
        super.onStart();
        final Resources res = getResources();
        // The dialog window is only available once super.onStart has run, so the fixed dialog size
        // is applied here.
        final int width = res.getDimensionPixelSize(2131166020);
        final int height = res.getDimensionPixelSize(2131166019);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        // Focus the seek bar rather than the text field.
        binding.seekBar.requestFocus();
    }

    @Override
    public final void onDestroyView() {
        if (getDialog() != null) {
            // A retained dialog must not report its dismissal to the destroyed view.
            if (getRetainInstance()) {
                getDialog().setOnDismissListener(null);
            }
        }
        super.onDestroyView();
    }
}
