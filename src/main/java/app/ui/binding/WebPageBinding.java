/*
 * Concrete WebViewBinding that forwards its WebView to the parent and keeps a dirty flag:
 * invalidateAll sets dirtyFlags to 1 and requests a rebind, hasPendingBindings checks for nonzero,
 * and executeBindings resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

public final class WebPageBinding extends WebViewBinding {

    public WebPageBinding(Object bindingComponent, View root, WebView webView) {
        super(bindingComponent, root, webView);
    }

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {
        // One key, mapped to slot 1.
        viewIdIndexes.put(2131362489, 1);
    }

    /**
     * Defaults to 0, since the constructor never calls invalidateAll.
     */
    public long dirtyFlags ;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int DO_NOT_USE1,
                                 Object DO_NOT_USE, int DO_NOT_USE2) { 
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object DO_NOT_USE) {
        return true;
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
