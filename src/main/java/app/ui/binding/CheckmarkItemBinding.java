/*
 * Binds a checkmark row: the constructor unpacks nine views from the inflated hierarchy, clears
 * their binding tags and requests a first rebind, and executeBindings applies whatever dirtyFlags
 * has collected. Bit 0x2 comes only from invalidateAll and triggers one-time setup: the two click
 * listeners and the strike-through on secondaryText. Bits 0x1 or 0x2 reset every text to null and
 * set the visibility of the content and helper views. Bit 0x1 is raised by a change to the object
 * in slot 0 or by setVariable. Flags are read and written under the instance lock, and views are
 * touched outside it.
 */
package app.ui.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import app.dispatch.StringFormats;
import app.infra.CachingResourceWrapper;
import androidx.databinding.ViewDataBinding;
import callback.ClickHandler;
import callback.ClickListener;
import net.ralvivik.riffstudio.profeatures.ui.Checkmark;
import util.ColorFilterUtils;

public final class CheckmarkItemBinding extends CheckmarkButtonBinding implements ClickHandler
{
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 2 before any binding
     * pass runs.
     */
    public long dirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ClickListener checkClickListener;
    public final ClickListener rowClickListener;
    
    static {
        // Maps a view id that has no binding expression to slot 8 so mapBindings can find it; the
        // constructor reads that slot as a FrameLayout.
        viewIds.put(2131361925, 8);
    }
    
    public CheckmarkItemBinding(final DataBindingComponent provider, final View root) {
        // mapBindings walks root and fills a nine-slot array (indexes 0 to 8), which the private
        // constructor unpacks by position.
        this(provider, root, ViewDataBinding.mapBindings(provider, root, 9, null, viewIds));
    }

    private CheckmarkItemBinding(final DataBindingComponent provider, final View root, final Object[] bindings) {
        // Slot positions decide which view becomes which field: 5 is the button, 2 the title, 7
        // the checkmark and 1 the subtitle.
        super(provider, root, (Button) bindings[5], (TextView) bindings[2], (Checkmark) bindings[7], (TextView) bindings[1]);
        FrameLayout frame = (FrameLayout) bindings[8];
        this.actionButton.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.primaryText = (TextView) bindings[4];
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[6];
        this.secondaryText.setTag(null);
        this.checkmarkView.setTag(null);
        this.subtitleView.setTag(null);
        this.setRootTag(root);
        // Each ClickListener hands its id (2 for the button, 1 for the row) back to handleClick.
        this.checkClickListener = new ClickListener(this, 2);
        this.rowClickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public final void handleClick(final int callbackId) {
    }
    
    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        final boolean visible;
        final long textDirty;
        synchronized (this) {
            // Taking the flags and zeroing them in one locked step keeps a change flagged during
            // this pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            textDirty = dirtyFlags & 0x3L;
            // Because the textDirty block below only runs when textDirty is nonzero, visible is
            // always true there, so contentLayout is always made visible.
            visible = textDirty != 0L;
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.actionButton.setOnClickListener(this.checkClickListener);
            this.rootLayout.setOnClickListener(this.rowClickListener);
            final TextView view = this.secondaryText;
            // 0x10 is the strike-through paint flag
            view.setPaintFlags(view.getPaintFlags() | 0x10);
        }
        if (textDirty != 0L) {
            // Any flagged change resets all texts; primaryText and secondaryText are set INVISIBLE
            // (4) and the checkmark GONE (8).
            TextViewBindingAdapter.setText(this.actionButton, null);
            TextViewBindingAdapter.setText(this.titleView, null);
            ColorFilterUtils.setVisible(this.contentLayout, visible);
            TextViewBindingAdapter.setText(this.primaryText, null);
            this.primaryText.setVisibility(4);
            TextViewBindingAdapter.setText(this.secondaryText, null);
            this.secondaryText.setVisibility(4);
            this.checkmarkView.setVisibility(8);
            TextViewBindingAdapter.setText(this.subtitleView, null);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean changed = false;
        // Only the object in observable slot 0 is tracked; fieldId 0 marks a whole-object change
        // and sets bit 0x1, and other property ids are reported as unchanged.
        if (localFieldId != 0) {
            return false;
        }
        StringFormats.requireValue(object);
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object object) {
        // The variable id is not checked, and any non-null value throws ClassCastException, so
        // null is the only value accepted; slot 0 is then unregistered and bit 0x1 forces the
        // texts to reset.
        if ((CachingResourceWrapper) object != null) {
            throw new ClassCastException();
        }
        this.updateRegistration(0, null);
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
        return true;
    }
}
