package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.main.detail.ui.EmptySetlistStateView;

/**
 * Binding base that holds the setlist's empty-state view and list. Subclasses pass the two views
 * in that order.
 */
public abstract class SetlistFragmentBinding extends ViewDataBinding
{
    /**
     * Always 0.
     */
    public static final int NONE;
    public final EmptySetlistStateView emptyStateView;
    public final RecyclerView recyclerView;

    static {
        NONE = 0;
    }
    
    public SetlistFragmentBinding(final Object component, final View view, final EmptySetlistStateView emptyStateView, final RecyclerView recyclerView) {
        super(component, view, 0);
        this.emptyStateView = emptyStateView;
        this.recyclerView = recyclerView;
    }
}
