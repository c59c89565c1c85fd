/*
 * Abstract holder for one FrameLayout, container, passed straight into a final field, with a local
 * field count of 0; FrameContentBinding2 extends it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {

    public FrameContainerBinding(Object bindingComponent, View root_, android.widget.FrameLayout container) {
        super(bindingComponent, root_, 0); 
        this.container = container;
    }
    public final android.widget.FrameLayout container;


}
