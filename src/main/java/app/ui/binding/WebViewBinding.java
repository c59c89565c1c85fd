/*
 * Abstract holder for one WebView in a final field, passing 0 local fields to the base class;
 * WebPageBinding extends it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {

    public WebViewBinding(Object bindingComponent, View root_, android.webkit.WebView webView) {
        super(bindingComponent, root_, 0); 
        this.webView = webView;
    }
    public final android.webkit.WebView webView;


}
