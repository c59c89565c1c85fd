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
 * at construction. Subclasses implement setProgressModel, and progressModel is declared here for
 * them.
 */
public abstract class AbstractHoverPlayerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }
    // variables
    public HoverDelegateHolder progressModel;
    // views
    public final HoverPlayerFrameLayout hoverView;
    public final HoverProgressView looperView;
    public final ImageView playPauseButton;
    public final ImageButton leftButton;
    public final ImageButton rightButton;

    public AbstractHoverPlayerBinding(Object bindingComponent, View root_view,
        HoverPlayerFrameLayout hoverFrame,
        HoverProgressView progressView,
        ImageView iconView, ImageButton firstButton,
        ImageButton secondButton) {
            super(bindingComponent, root_view, 1);
        this.hoverView = hoverFrame;
        this.looperView = progressView;
        this.playPauseButton = iconView;
        this.leftButton = firstButton;
        this.rightButton = secondButton;
    }
    public abstract void setProgressModel(HoverDelegateHolder androiddatabindingProgressModel);
}
