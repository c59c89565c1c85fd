package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import hover.HoverDelegateHolder;
import net.ralvivik.riffstudio.main.player.ui.HoverProgressView;
import net.ralvivik.riffstudio.player.hover.HoverPlayerFrameLayout;

/**
 * Base for the hover player layout: a frame, a progress view, an icon and two buttons, all fixed
 * at construction. Subclasses implement setProgressModel, and mProgressModel is declared here for
 * them.
 */
public abstract class AbstractHoverPlayerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }
    // variables
    public HoverDelegateHolder mProgressModel;
    // views
    public final HoverPlayerFrameLayout hoverFrame;
    public final HoverProgressView progressView;
    public final ImageView iconView;
    public final ImageButton firstButton;
    public final ImageButton secondButton;

    public AbstractHoverPlayerBinding(Object bindingComponent, View root_view,
        HoverPlayerFrameLayout hoverFrame,
        HoverProgressView progressView,
        ImageView iconView, ImageButton firstButton,
        ImageButton secondButton) {
            super(bindingComponent, root_view, 1);
        this.hoverFrame = hoverFrame;
        this.progressView = progressView;
        this.iconView = iconView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
    public abstract void setProgressModel(HoverDelegateHolder androiddatabindingProgressModel);
}
