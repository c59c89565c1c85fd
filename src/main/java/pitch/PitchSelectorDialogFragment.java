/*
 * Sets up the generic value selector dialog for playback pitch. The range is symmetric around
 * zero, with the bound read from PLAYBACK_PITCH_SELECTOR_RANGE (default 12). Steps are 1 and reset
 * goes to 0. The snap-to-checkpoints choice is stored in scoped preferences between uses. Typed
 * text is limited by DecimalInputFilter, signed according to the direction label, and checked
 * against the range before parseValue turns it into a number.
 */
package pitch;

import app.dispatch.DialogWrapperListener;

import app.di.provider.ServicesModule;

import app.lambdas.IndexedLambda;

import app.valueselector.ValueFormatter;
import app.valueselector.ValueSelectorDialog;

import app.infra.PrefixedEditor;
import app.infra.RiffPreferences;

import preferences.PreferenceStore;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

public class PitchSelectorDialogFragment extends ValueSelectorDialog {
    public RiffPreferences preferences;
    public PreferenceStore appSettings;

    @Override // app.valueselector.ValueSelectorDialog
    public final void injectComponent(ServicesModule servicesModule) {
        // Both fields stay null until this runs, so the range, snap and validation methods depend
        // on it being called first.
        this.preferences = (RiffPreferences) servicesModule.loggerProvider.get();
        this.appSettings = (PreferenceStore) servicesModule.cacheStoreProvider.get();
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getDialogId() {
        return 0;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final String getSettingsKey() {
        return getString(2131951963);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getMaxValue() {
        // Both bounds read the same key, which keeps the range symmetric: with the default of 12
        // it spans -12 to 12.
        return this.appSettings.sharedPreferences.getInt("PLAYBACK_PITCH_SELECTOR_RANGE", 12);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getMinValue() {
        return -this.appSettings.sharedPreferences.getInt("PLAYBACK_PITCH_SELECTOR_RANGE", 12);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getDefaultResetValue() {
        return 0;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final boolean isSnapToCheckpoints() {
        // Snapping defaults to on until onSelectionApplied stores a choice under the same scope
        // and key.
        return this.preferences.getScopedPreferences("PitchSelectorDialogFragment").getBoolean("snap_to_checkpoints", true);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getCheckpointsEvery() {
        return 1;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final ValueFormatter createPrimaryFormatter() {
        return new IndexedLambda(19);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final ValueFormatter createSecondaryFormatter() {
        return new DialogWrapperListener(15, this);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final void onEditTextReady(EditText editText) {
        editText.setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final boolean isValidInput(CharSequence charSequence, CharSequence directionLabel) {
        try {
            // the "down" direction label makes the value negative
            float parseFloat = Float.parseFloat(charSequence.toString()) * (getString(2131951943).contentEquals(directionLabel) ? -1.0f : 1.0f);
            // The upper bound reads the preference directly and gives the same value as
            // getMaxValue.
            if (parseFloat >= getMinValue() && parseFloat <= this.appSettings.sharedPreferences.getInt("PLAYBACK_PITCH_SELECTOR_RANGE", 12)) {
                return true;
            }
            return false;
        } catch (NumberFormatException unused) {
            return false;
        }
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final float parseValue(Editable editable, CharSequence directionLabel) {
        // Unlike isValidInput, this does not catch NumberFormatException, so it relies on the text
        // having passed validation first.
        return (getString(2131951943).contentEquals(directionLabel) ? -1.0f : 1.0f) * Float.parseFloat(editable.toString());
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final void onSelectionApplied(boolean snap) {
        ((PrefixedEditor) this.preferences.getScopedPreferences("PitchSelectorDialogFragment").edit()).putBoolean("snap_to_checkpoints", snap).apply();
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final boolean valuesDiffer(float first, float second) {
        // compared at two decimal places
        if (Math.round(first * 100.0f) != Math.round(second * 100.0f)) {
            return true;
        }
        return false;
    }
}
