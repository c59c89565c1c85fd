/*
 * Moves the floating player window as a spring animation advances. Each update writes the animated
 * value into the service's shared window layout params, x for axis 0 and y for any other axis, and
 * pushes those params to the window manager at once. The service's layoutParams must be non-null
 * for either branch.
 */
package hover;

import kotlin.jvm.internal.Intrinsics;

import display.WindowManagerCompat;

import android.view.ViewManager;
import android.view.WindowManager;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import app.ui.binding.AbstractHoverPlayerBinding;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class WindowPositionListener implements DynamicAnimation.OnAnimationUpdateListener {
    /**
     * 0 animates the window's x position; any other value animates y.
     */
    public final int axis;

    public final HoverPlayerService service;

    public WindowPositionListener(HoverPlayerService service, int axis) {
        this.axis = axis;
        this.service = service;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float f, float velocity) {
        switch (this.axis) {
            case 0:
                HoverPlayerService service = this.service;
                boolean running = HoverPlayerService.isRunning;
                Intrinsics.checkNotNullParameter(service, "this$0");
                WindowManager.LayoutParams layoutParams = service.layoutParams;
                Intrinsics.checkNotNull(layoutParams);
                // Truncates toward zero: 12.7 becomes 12, -3.9 becomes -3. Each spring moves on its
                // own, so each branch pushes the params.
                layoutParams.x = (int) f;
                WindowManagerCompat.from(service).updateViewLayout(service.binding.hoverView, layoutParams);
                return;
            default:
                HoverPlayerService service2 = this.service;
                boolean running2 = HoverPlayerService.isRunning;
                Intrinsics.checkNotNullParameter(service2, "this$0");
                WindowManager.LayoutParams layoutParams2 = service2.layoutParams;
                Intrinsics.checkNotNull(layoutParams2);
                // For example, an animated value of 240.6 places the window at y 240.
                layoutParams2.y = (int) f;
                ViewManager windowManager = WindowManagerCompat.from(service2);
                AbstractHoverPlayerBinding abstractHoverPlayerBinding = service2.binding;
                Intrinsics.checkNotNull(abstractHoverPlayerBinding);
                WindowManager.LayoutParams layoutParams3 = service2.layoutParams;
                // updateViewLayout applies the change immediately; editing the params object alone
                // would not move the window.
                windowManager.updateViewLayout(abstractHoverPlayerBinding.hoverView, layoutParams3);
                return;
        }
    }
}
