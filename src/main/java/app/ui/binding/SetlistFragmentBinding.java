/*
 * Abstract base for the setlist screen that holds its empty-state view and RecyclerView; the
 * static inflate builds it from the fragment_setlist layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import binding.BindingComponent;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.main.detail.ui.EmptySetlistStateView;

public abstract class SetlistFragmentBinding extends ViewDataBinding
{
    public static final int NONE;
    public final EmptySetlistStateView emptyStateView;
    public final RecyclerView recyclerView;

    static {
        NONE = 0;
    }
    
    /**
     * DataBindingUtil inflates the layout with BindingComponent.defaultComponent and returns the
     * binding that the layout maps to; attachToRoot has LayoutInflater's meaning and adds the view
     * to root when true.
     */
    public static SetlistFragmentBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_setlist, root, attachToRoot, BindingComponent.defaultComponent);
    }

    public SetlistFragmentBinding(final Object component, final View view, final EmptySetlistStateView emptyStateView, final RecyclerView recyclerView) {
        // 0 observable slots, since this screen binds no observed objects.
        super(component, view, 0);
        this.emptyStateView = emptyStateView;
        this.recyclerView = recyclerView;
    }
}
