/*
 * Abstract base that holds the five views of a thumbnail-and-text row (an image, three text views
 * and their RelativeLayout container) as final fields; subclasses implement the binding cycle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding
{
    public static final int NONE;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final RelativeLayout container;
    public final TextView artistView;
    public final TextView durationView;

    static {
        NONE = 0;
    }
    
    public ImageTextBinding(final Object component, final View view, final ImageView thumbnailView, final TextView titleView, final RelativeLayout container, final TextView artistView, final TextView durationView) {
        // 0 observable slots, so subclasses have no observed objects to register.
        super(component, view, 0);
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.container = container;
        this.artistView = artistView;
        this.durationView = durationView;
    }
}
