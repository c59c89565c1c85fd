/*
 * Concrete row binding with no variables or expressions: it receives views that are already
 * located, and its only state is a dirty bit that invalidateAll sets and executeBindings clears,
 * leaving the views as inflated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageTextItemBinding extends ImageTextBinding
{
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts at 0 and the constructor does not invalidate, so hasPendingBindings stays false until
     * invalidateAll is called.
     */
    public long dirtyFlags;
    
    static {
        // Maps five view ids to slots 1 to 5 of a bindings array, while this class's constructor
        // receives its views directly.
        viewIds.put(2131361882, 1);
        viewIds.put(2131362435, 2);
        viewIds.put(2131362434, 3);
        viewIds.put(2131361897, 4);
        viewIds.put(2131362397, 5);
    }
    
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public final boolean setVariable(int variableId, final Object object) {
        // Any variable id and value is accepted and ignored.
        return true;
    }

    public ImageTextItemBinding(final Object component, final View view, final ImageView thumbnailView, final TextView titleView, final RelativeLayout container, final TextView artistView, final TextView durationView) {
        super(component, view, thumbnailView, titleView, container, artistView, durationView);
    }
}
