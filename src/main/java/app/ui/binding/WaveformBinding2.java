/*
 * Holds the waveform screen's views, which mapBindings() gathers from several root views, and
 * binds no data. Its executeBindings() does nothing but clear the flags.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import net.ralvivik.riffstudio.main.player.ui.waveform.Waveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformScrollView;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

/**
 * Binding with no observed fields. onFieldChange() never reports a change, so only invalidateAll() marks it dirty, and
 * only executeBindings() clears it.
 */
public final class WaveformBinding2 extends WaveformBinding {

    public static final SparseIntArray ID_MAP = new SparseIntArray();
    /**
     * Starts with all bits set. The constructor's invalidateAll() call replaces this with 1.
     */
    public long dirtyFlags = -1L;

    public WaveformBinding2(DataBindingComponent component, View[] roots) {
        // Four binding slots. ID_MAP places three views by id, and the constructor casts slot 0 to
        // the scroll view.
        this(component, roots, ViewDataBinding.mapBindings(component, roots, 4, null, ID_MAP));
    }

    private WaveformBinding2(DataBindingComponent component, View[] roots, Object[] bindings) {
        // roots[0] is passed up as the single root, while setRootTag() below tags every root.
        super(component,
                roots[0],
                (Waveform) bindings[3],
                (FrameLayout) bindings[1],
                (WaveformOverlay) bindings[2],
                (WaveformScrollView) bindings[0]);
        // Only the scroll view's tag is cleared here.
        scrollView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Accepts any variable id and stores nothing.
        return true;
    }

    static {
        // Indexes 1 to 3 become the frame layout, the overlay and the waveform, in the order the
        // constructor casts them.
        ID_MAP.put(2131362485, 1);
        ID_MAP.put(2131362487, 2);
        ID_MAP.put(2131362484, 3);
    }
}
