/*
 * Declares the shared shape of an icon-bar layout binding: two icon rows and an action button
 * fixed at construction, plus a PlayerViewState slot that subclasses fill through
 * setPlayerViewModel. The third super argument, 1, is the number of observed local fields that
 * ViewDataBinding reserves.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import net.ralvivik.riffstudio.infra.ui.IconLayout;
import app.player.PlayerViewState;

public abstract class AbstractIconBarBinding extends ViewDataBinding {
    // variables
    public PlayerViewState mPlayerViewModel;
    // views
    public final IconLayout primaryIconRow;
    public final ImageButton actionButton;
    public final IconLayout secondaryIconRow;

    public AbstractIconBarBinding(Object component, View root_view,
        IconLayout primaryIconRow,
        ImageButton actionButton,
        IconLayout secondaryIconRow) {
            super(component, root_view, 1);
        this.primaryIconRow = primaryIconRow;
        this.actionButton = actionButton;
        this.secondaryIconRow = secondaryIconRow;
    }
    public abstract void setPlayerViewModel(PlayerViewState PlayerViewModel);
}
