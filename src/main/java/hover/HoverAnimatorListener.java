package hover;

import app.reflect.Preconditions;

import window.WindowManagerProvider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewManager;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import app.ui.binding.AbstractHoverPlayerBinding;

/**
 * Finishes hover animations by axis: 0 removes the window and stops the service, 1 hides and
 * refreshes playback, others restore full alpha.
 */
public final class HoverAnimatorListener extends AnimatorListenerAdapter {
    public final int axis;

    public final HoverPlayerService service;

    public HoverAnimatorListener(HoverPlayerService service, int axis) {
        this.axis = axis;
        this.service = service;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        HoverPlayerService hoverPlayerService = service;
        switch (axis) {
            case 0:
                Preconditions.checkNotNullParameter(animator, "animation");
                // Teardown happens only while the service is still marked running.
                if (HoverPlayerService.isRunning) {
                    AbstractHoverPlayerBinding abstractHoverPlayerBinding = hoverPlayerService.binding;
                    Preconditions.checkNotNull(abstractHoverPlayerBinding);
                    abstractHoverPlayerBinding.hoverPlayerRoot.setVisibility(8);
                    try {
                        ViewManager windowManager = WindowManagerProvider.get(hoverPlayerService);
                        AbstractHoverPlayerBinding abstractHoverPlayerBinding2 = hoverPlayerService.binding;
                        Preconditions.checkNotNull(abstractHoverPlayerBinding2);
                        windowManager.removeView(abstractHoverPlayerBinding2.hoverPlayerRoot);
                    } catch (IllegalArgumentException e) {
                        Logger.report(ReportedException.withCause(e, "tried to remove hoverPlayerRoot from WM when not there"));
                    }
                    // Reached whether or not the removal succeeded.
                    hoverPlayerService.stopSelf();
                    return;
                }
                return;
            case 1:
                Preconditions.checkNotNullParameter(animator, "animation");
                AbstractHoverPlayerBinding abstractHoverPlayerBinding3 = hoverPlayerService.binding;
                Preconditions.checkNotNull(abstractHoverPlayerBinding3);
                abstractHoverPlayerBinding3.hoverPlayerRoot.setVisibility(8);
                HoverPlayerService.refreshPlaying(hoverPlayerService);
                return;
            default:
                Preconditions.checkNotNullParameter(animator, "animation");
                AbstractHoverPlayerBinding abstractHoverPlayerBinding4 = hoverPlayerService.binding;
                Preconditions.checkNotNull(abstractHoverPlayerBinding4);
                abstractHoverPlayerBinding4.hoverPlayerRoot.setAlpha(1.0f);
                return;
        }
    }
}
