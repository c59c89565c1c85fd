/*
 * Holds the waveform workspace and its two mirror views, gathered from several root views, and
 * binds no data. It observes nothing, so onFieldChange() never reports a change. executeBindings()
 * just zeros the dirtyFlags that invalidateAll() set to 1.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.shared.ui.MirrorView;

public final class WorkspaceBinding extends ViewDataBinding {

    public final MirrorView mirrorTop;
    public final MirrorView mirrorBottom;
    public final WaveformWorkspace workspace;
    public long dirtyFlags;

    public WorkspaceBinding(DataBindingComponent component, View[] roots) {
        // Three slots with no include table and no id map. The private constructor casts slot 0 to
        // the workspace and slots 1 and 2 to the two mirrors.
        this(component, roots, ViewDataBinding.mapBindings(component, roots, 3, null, null));
    }

    private WorkspaceBinding(DataBindingComponent component, View[] roots, Object[] binds) {
        // Zero observed slots, with roots[0] as the root.
        super(component, roots[0], 0);
        this.mirrorTop = (MirrorView) binds[2];
        this.mirrorBottom = (MirrorView) binds[1];
        this.workspace = (WaveformWorkspace) binds[0];
        // All bits stay set until invalidateAll() below replaces them with 1, so hasPendingBindings() is true from construction
        // on.
        dirtyFlags = -1;
        mirrorTop.setTag(null);
        mirrorBottom.setTag(null);
        workspace.setTag(null);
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
        // Any variable id is accepted and nothing is stored.
        return true;
    }
}
