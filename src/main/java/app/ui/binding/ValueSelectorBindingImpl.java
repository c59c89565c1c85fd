/*
 * Binds a ValueSelectorModel to the value selector dialog. The label text comes from the model's
 * settingsKey, and the three buttons close or act on the model's dialog. setVariable() and
 * onFieldChange() record changes as bits in dirtyFlags. executeBindings() takes and clears them,
 * then refreshes the label and the increment listener and, on a full refresh, attaches the confirm
 * and cancel listeners. Confirm and cancel clicks return through handleClick(), which reads the
 * dialog from viewModel.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.dispatch.DialogWrapperListener;
import callback.ClickHandler;
import callback.ClickListener;
import app.valueselector.ValueSelectorDialog;
import app.valueselector.ValueSelectorModel;
import net.ralvivik.riffstudio.main.player.dialog.valueselector.PowerSeekBar;

public final class ValueSelectorBindingImpl extends ValueSelectorBinding implements ClickHandler {

    public static final SparseIntArray ID_MAP = new SparseIntArray();

    static {
        // Maps view ids to binding indexes 5 to 7, which the constructor casts to valueEdit,
        // suffixText and seekBar. mapBindings() uses this map to place those views.
        ID_MAP.put(2131362464, 5);
        ID_MAP.put(2131362465, 6);
        ID_MAP.put(2131362277, 7);
    }

    /**
     * Bits: 0x1 view model set or its field 0 changed, 0x2 field 33 changed, 0x4 full refresh from
     * invalidateAll().
     */
    public long dirtyFlags = -1;

    /**
     * Created the first time a dialog is present in executeBindings() and reused afterwards. Each
     * pass only switches its target to the current dialog.
     */
    public DialogWrapperListener incrementListener;

    /**
     * Id 1, the case of handleClick() that only dismisses the dialog.
     */
    public final ClickListener cancelListener;

    /**
     * Id 2, the case that sets applyOnDismiss before dismissing.
     */
    public final ClickListener confirmListener;

    public ValueSelectorBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, ID_MAP));
    }

    private ValueSelectorBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root,
                (Button) bindings[4],
                (Button) bindings[2],
                (ImageButton) bindings[3],
                (TextView) bindings[1],
                (PowerSeekBar) bindings[7],
                (EditText) bindings[5],
                (TextView) bindings[6]);
        confirmButton.setTag(null);
        cancelButton.setTag(null);
        incrementButton.setTag(null);
        labelText.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Built before invalidateAll(), so the first executeBindings() (bit 0x4) can attach them.
        cancelListener = new ClickListener(this, 1);
        confirmListener = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId) {
        // Both cases do nothing when the model or its dialog is null.
        switch (sourceId) {
            case 1: {
                final ValueSelectorModel viewModel = ValueSelectorBindingImpl.this.viewModel;
                if (viewModel != null) {
                    final ValueSelectorDialog dialog = viewModel.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            }
            case 2: {
                final ValueSelectorModel viewModel = ValueSelectorBindingImpl.this.viewModel;
                if (viewModel != null) {
                    final ValueSelectorDialog dialog = viewModel.dialog;
                    if (dialog != null) {
                        // Set before dismiss() is called, so the flag is already true when the
                        // dismissal starts.
                        dialog.applyOnDismiss = true;
                        dialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ValueSelectorModel viewModel = this.viewModel;
        DialogWrapperListener viewModelDialogAndroidViewViewOnClickListener = null;
        final String label;

        if ((dirtyFlags & 0x7L) != 0) {
            // The label is read whenever any bit is set. A change to field 33 alone (0x2)
            // therefore refreshes only the label.
            label = (viewModel != null) ? viewModel.settingsKey : null;
            if ((dirtyFlags & 0x5L) != 0) {
                // Only bits 0x1 and 0x4 revisit the increment listener. With no dialog the
                // listener stays null, and the button's click listener is then cleared below.
                final ValueSelectorDialog dialog = (viewModel != null) ? viewModel.dialog : null;
                if (dialog != null) {
                    viewModelDialogAndroidViewViewOnClickListener = incrementListener;
                    if (viewModelDialogAndroidViewViewOnClickListener == null) {
                        viewModelDialogAndroidViewViewOnClickListener =
                                new DialogWrapperListener(16, dialog);
                        incrementListener = viewModelDialogAndroidViewViewOnClickListener;
                    }
                    viewModelDialogAndroidViewViewOnClickListener.target = dialog;
                }
            }
        } else {
            label = null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            confirmButton.setOnClickListener(confirmListener);
            cancelButton.setOnClickListener(cancelListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            incrementButton.setOnClickListener(viewModelDialogAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(labelText, label);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both 0x5 and 0x7, so the first executeBindings() sets all listeners and the label.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is handled like a new model (0x1), while field 33 (0x2) only refreshes
                // the label.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                } else if (fieldId == 33) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                } else {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Any variable id is accepted, and a value of another type throws ClassCastException
        // before anything is stored.
        ValueSelectorModel model = (ValueSelectorModel) value;
        // Moves slot 0 onto the new model, so its field changes reach onFieldChange().
        updateRegistration(0, model);
        viewModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        requestRebind();
        return true;
    }

}
