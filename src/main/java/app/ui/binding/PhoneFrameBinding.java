/*
 * Binds a layout with several root views and no variables. It maps four views into final fields,
 * clears their tags and keeps only the dirty-flag bookkeeping the base class needs. Nothing is
 * observed, so executeBindings has no views to update and only resets the flags.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import net.ralvivik.riffstudio.profeatures.PhoneFrameView;

public final class PhoneFrameBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }
    // views
    public final Space spacer;
    public final TextView headerView;
    public final PhoneFrameView phoneFrame;
    public final TextView footerView;
    public long mDirtyFlags = -1L;

    public PhoneFrameBinding(DataBindingComponent component, View[] views) {
        // mapBindings walks every root in views using four slots and no include map; slot 0 holds
        // the footer view.
        this(component, views, ViewDataBinding.mapBindings(component, views, 4, null, null));
    }
    private PhoneFrameBinding(DataBindingComponent component, View[] views, Object[] bindings) {
        // views[0] becomes the root, and 0 observed fields are declared.
        super(component, views[0], 0);
        this.spacer = (Space) bindings[2];
        this.headerView = (TextView) bindings[1];
        this.phoneFrame = (PhoneFrameView) bindings[3];
        this.footerView = (TextView) bindings[0];
        this.spacer.setTag(null);
        this.headerView.setTag(null);
        this.phoneFrame.setTag(null);
        this.footerView.setTag(null);
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
