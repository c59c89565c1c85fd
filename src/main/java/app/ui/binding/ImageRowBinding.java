/*
 * Abstract holder for a row made of one LinearLayout, content, with an icon ImageView and a title
 * TextView, all stored as final fields that ImageRowContentBinding fills from mapped slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding {

    public ImageRowBinding(Object bindingComponent, View root_, android.widget.LinearLayout content, android.widget.ImageView iconDrawable, android.widget.TextView titleView) {
        // Passes 0 local fields, so the base class observes nothing.
        super(bindingComponent, root_, NO_INCLUDE); 
        this.content = content;
        this.iconDrawable = iconDrawable;
        this.titleView = titleView;
    }
    public static final int NO_INCLUDE = 0;
    public final android.widget.LinearLayout content;
    public final android.widget.ImageView iconDrawable;
    public final android.widget.TextView titleView;


}
