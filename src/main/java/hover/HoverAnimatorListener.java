/*
 * Reacts to the end of a hover-player animation, and the axis value passed at construction decides
 * what happens. Axis 0 tears the floating view down: it hides the view, detaches it from the
 * window manager and stops the service, but only while the service's static isRunning flag is set.
 * Axis 1 hides the view and then asks the service to refresh its playing state. Any other axis
 * restores the view to full opacity. Every branch reads the service's binding and throws if it is
 * null.
 */
package hover;

import kotlin.jvm.internal.Intrinsics;

import display.WindowManagerCompat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewManager;

import logging.Logger;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import app.ui.binding.AbstractHoverPlayerBinding;

public final class HoverAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Selects the onAnimationEnd branch: 0, 1, or any other value.
     */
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
                Intrinsics.checkNotNullParameter(animator, "animation");
                // If isRunning is false, the method returns without touching the view or calling
                // stopSelf.
                if (HoverPlayerService.isRunning) {
                    AbstractHoverPlayerBinding abstractHoverPlayerBinding = hoverPlayerService.binding;
                    Intrinsics.checkNotNull(abstractHoverPlayerBinding);
                    // 8 is View.GONE; the view is hidden before removal, so it stays invisible
                    // even if removal fails.
                    abstractHoverPlayerBinding.hoverView.setVisibility(8);
                    try {
                        ViewManager windowManager = WindowManagerCompat.from(hoverPlayerService);
                        AbstractHoverPlayerBinding abstractHoverPlayerBinding2 = hoverPlayerService.binding;
                        Intrinsics.checkNotNull(abstractHoverPlayerBinding2);
                        windowManager.removeView(abstractHoverPlayerBinding2.hoverView);
                    } catch (IllegalArgumentException e) {
                        Logger.report(ReportedException.withCause(e, "tried to remove hoverPlayerRoot from WM when not there"));
                    }
                    hoverPlayerService.stopSelf();
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animation");
                AbstractHoverPlayerBinding abstractHoverPlayerBinding3 = hoverPlayerService.binding;
                Intrinsics.checkNotNull(abstractHoverPlayerBinding3);
                abstractHoverPlayerBinding3.hoverView.setVisibility(8);
                HoverPlayerService.refreshPlaying(hoverPlayerService);
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animation");
                AbstractHoverPlayerBinding abstractHoverPlayerBinding4 = hoverPlayerService.binding;
                Intrinsics.checkNotNull(abstractHoverPlayerBinding4);
                // Resets the view to fully opaque once the animation ends.
                abstractHoverPlayerBinding4.hoverView.setAlpha(1.0f);
                return;
        }
    }
}
