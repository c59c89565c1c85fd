package app.ui.binding;

import android.view.View;

import app.binding.BindingInflater;

public abstract class WebViewBinding extends BindingInflater {

    public WebViewBinding(Object bindingComponent, View root_, android.webkit.WebView webView) {
        // Zero local fields; only the web view is held.
        super(bindingComponent, root_, 0); 
        this.webView = webView;
    }
    public final android.webkit.WebView webView;


}
