package app.ui.motion;

import android.animation.Animator;

import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;

/**
 * Chooses what a MagicSelectorView does once an expansion animation finishes;
 * SelectorUpdateListener calls onEnd on the final frame.
 */
public final class SelectorEndListener {
    public final int mode;
    public final MagicSelectorView view;

    public SelectorEndListener(MagicSelectorView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    public final void onEnd(Animator animation) {
        switch (mode) {
            case 0:
                // Mode 0 ends the interaction; any other mode starts the hint interaction.
                MagicSelectorView.endInteraction(view);
                break;
            default:
                MagicSelectorView.startHintInteraction(view);
        }
    }
}
