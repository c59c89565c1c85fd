/*
 * Sets up the shared value selector dialog for playback speed. Typed input is accepted only when
 * it parses as a float within the fixed bounds. Whether the selector snaps to checkpoints is kept
 * in the scoped preferences named SpeedSelectorDialogFragment: isSnapToCheckpoints reads it and
 * onSelectionApplied writes it back, so the choice carries over to the next opening.
 * injectComponent must run before any of these preference reads or writes, because it sets both
 * stores they use.
 */
package speed;

import android.text.Editable;

import app.di.provider.ServicesModule;
import app.infra.PrefixedEditor;
import app.infra.RiffPreferences;
import app.lambdas.IndexedLambda;
import app.valueselector.ValueFormatter;
import app.valueselector.ValueSelectorDialog;

import net.ralvivik.riffstudio.R;

import preferences.PreferenceStore;

/**
 * Speed picker in percent, 25 to 250 as the quick selector, with checkpoints every
 * PLAYBACK_SPEED_SELECTOR_STEP (default 5) and 100 to reset to.
 */
public class SpeedSelectorDialogFragment extends ValueSelectorDialog {
    public RiffPreferences preferences;
    public PreferenceStore appSettings;

    @Override // app.valueselector.ValueSelectorDialog
    public final void injectComponent(ServicesModule servicesModule) {
        // Both fields stay null until this runs, and isSnapToCheckpoints, getCheckpointsEvery and
        // onSelectionApplied all dereference them.
        this.preferences = (RiffPreferences) servicesModule.loggerProvider.get();
        this.appSettings = (PreferenceStore) servicesModule.cacheStoreProvider.get();
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getDialogId() {
        return 1;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final String getSettingsKey() {
        return getString(R.string.speed_selector_title);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getMaxValue() {
        return 250;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getMinValue() {
        return 25;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getDefaultResetValue() {
        return 100;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final boolean isSnapToCheckpoints() {
        // Defaults to true, so snapping stays on until a selection is applied with it off.
        return this.preferences.getScopedPreferences("SpeedSelectorDialogFragment").getBoolean("snap_to_checkpoints", true);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final int getCheckpointsEvery() {
        // Read straight from PreferenceStore's SharedPreferences, because the store has no getter
        // for this key.
        return this.appSettings.sharedPreferences.getInt("PLAYBACK_SPEED_SELECTOR_STEP", 5);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final ValueFormatter createPrimaryFormatter() {
        return new IndexedLambda(19);
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final ValueFormatter createSecondaryFormatter() {
        // The label is read once when the formatter is made, and every value shows that same text.
        final String label = getString(R.string.speed_selector_label);
        return value -> label;
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final boolean isValidInput(CharSequence charSequence, CharSequence suffix) {
        try {
            // For example, "150" parses and passes, "20" fails the lower bound, and "abc" throws
            // and gives false; the suffix is ignored.
            final float value = Float.parseFloat(charSequence.toString());
            return value >= getMinValue() && value <= getMaxValue();
        } catch (NumberFormatException unused) {
            return false;
        }
    }

    @Override // app.valueselector.ValueSelectorDialog
    public final float parseValue(Editable editable, CharSequence suffix) {
        // This does not catch NumberFormatException, so it expects text that has already passed
        // isValidInput.
        return Float.parseFloat(editable.toString());
    }

    /**
     * Writes the flag under the same scoped name and key that isSnapToCheckpoints reads; apply
     * saves it asynchronously.
     */
    @Override // app.valueselector.ValueSelectorDialog
    public final void onSelectionApplied(boolean snap) {
        ((PrefixedEditor) this.preferences.getScopedPreferences("SpeedSelectorDialogFragment").edit()).putBoolean("snap_to_checkpoints", snap).apply();
    }
}
