/*
 * Shows two optional texts about an ExportDialogState's song, with a view between them, and each
 * text is visible only when it is set. setViewModel stores the model, marks bit 1 and requests a
 * rebind. executeBindings then reads the song's pitch and speed and updates the texts and
 * visibility in one pass. No model fields are observed, so changes inside the model appear only
 * after setViewModel or invalidateAll is called again.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import app.export.ExportDialogState;
import format.ValueFormatter;
import util.ColorFilterUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlaybackInfoBinding extends ViewDataBinding {

    public final TextView mPrimaryText;
    public final TextView mSecondaryText;
    public ExportDialogState mViewModel;
    /**
     * Bit 1 marks a new view model and bit 2 a full invalidation, and these are the only bits that
     * make executeBindings update views.
     */
    public long mDirtyFlags;
    public final View mIndicatorView;

    public PlaybackInfoBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, null, null));
    }

    private PlaybackInfoBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0);
        this.mPrimaryText = (TextView) bindings[1];
        this.mSecondaryText = (TextView) bindings[3];
        this.mDirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        this.mIndicatorView = (View) bindings[2];
        this.mIndicatorView.setTag(null);
        this.mPrimaryText.setTag(null);
        this.mSecondaryText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Always false, because the constructor gives the superclass zero observable local fields, so
     * no field change triggers a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Ignores variableId, so any value must be an ExportDialogState or the cast throws.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setViewModel((ExportDialogState) variable);
        return true;
    }

    public final void setViewModel(ExportDialogState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        boolean speedDiffersFromNormal;
        String speedFormat = null;
        String pitchFormat = null;
        boolean pitchChanged = true;
        boolean indicatorVisible = false;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ExportDialogState viewModel = this.mViewModel;
        long viewModelDirty = dirtyFlags & 3;
        if (viewModelDirty != 0) {
            if (viewModel != null) {
                // Exact float comparison: only precisely 1.0f counts as normal pitch. A missing
                // song and normal pitch both leave the primary text hidden.
                if (viewModel.song == null || viewModel.song.getPitch() == 1.0f) {
                    speedFormat = null;
                } else {
                    // Converts the pitch ratio to twelfths of an octave: a pitch of 2.0 gives 12 *
                    // ln 2 / ln 2 = 12.0, and 0.5 gives -12.0.
                    float playbackSpeedNormalized = (float) (12 * Math.log(viewModel.song.getPitch()) / Math.log(2));
                    speedFormat = ValueFormatter.format(viewModel.resources, playbackSpeedNormalized);
                }
                if (viewModel.song != null && viewModel.song.getSpeed() != 1.0f) {
                    // Speed is shown as a rounded percentage, so 1.25 gives 125 and 0.333 gives
                    // 33, passed as the string resource's single argument.
                    int pitchPercent = Math.round(viewModel.song.getSpeed() * 100.0f);
                    pitchFormat = viewModel.resources.getString(2131952114, Integer.valueOf(pitchPercent));
                }
            }
            // With a null model both strings stay null, so both texts and the indicator end up
            // hidden.
            if (speedFormat != null) {
                speedDiffersFromNormal = true;
            } else {
                speedDiffersFromNormal = false;
            }
            if (pitchFormat == null) {
                pitchChanged = false;
            }
            if (viewModelDirty != 0) {
                dirtyFlags |= speedDiffersFromNormal ? 8 : 4;
            }
        } else {
            pitchChanged = false;
            speedDiffersFromNormal = false;
        }
        long bindDirty = dirtyFlags & 3;
        // the indicator separates the two texts, so it shows only when both are shown
        if (bindDirty != 0 && speedDiffersFromNormal) {
            indicatorVisible = pitchChanged;
        }
        // All five view updates run together whenever bit 1 or 2 is set, so an old text is
        // replaced by null as well as hidden.
        if (bindDirty != 0) {
            ColorFilterUtils.setVisible(this.mIndicatorView, indicatorVisible);
            TextViewBindingAdapter.setText(this.mPrimaryText, speedFormat);
            ColorFilterUtils.setVisible(this.mPrimaryText, speedDiffersFromNormal);
            TextViewBindingAdapter.setText(this.mSecondaryText, pitchFormat);
            ColorFilterUtils.setVisible(this.mSecondaryText, pitchChanged);
        }
    }
}
