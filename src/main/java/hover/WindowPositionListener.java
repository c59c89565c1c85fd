package hover;

import app.reflect.Preconditions;

import window.WindowManagerProvider;

import android.view.ViewManager;
import android.view.WindowManager;

import net.ralvivik.riffstudio.player.hover.HoverPlayerService;

import app.ui.binding.AbstractHoverPlayerBinding;

import animation.FloatConsumer;

/**
 * Applies an animated value to the hover window position: axis 0 writes x, any other axis writes
 * y.
 */
public final class WindowPositionListener implements FloatConsumer {
    public final int axis;

    public final HoverPlayerService service;

    public WindowPositionListener(HoverPlayerService service, int axis) {
        this.axis = axis;
        this.service = service;
    }

    @Override
    public final void accept(float f) {
        switch (this.axis) {
            case 0:
                HoverPlayerService service = this.service;
                boolean running = HoverPlayerService.isRunning;
                Preconditions.checkNotNullParameter(service, "this$0");
                WindowManager.LayoutParams layoutParams = service.layoutParams;
                Preconditions.checkNotNull(layoutParams);
                // Truncates toward zero: 12.7 becomes 12, -3.9 becomes -3. The window picks this
                // up on the next updateViewLayout, which the y branch issues.
                layoutParams.x = (int) f;
                return;
            default:
                HoverPlayerService service2 = this.service;
                boolean running2 = HoverPlayerService.isRunning;
                Preconditions.checkNotNullParameter(service2, "this$0");
                WindowManager.LayoutParams layoutParams2 = service2.layoutParams;
                Preconditions.checkNotNull(layoutParams2);
                layoutParams2.y = (int) f;
                ViewManager windowManager = WindowManagerProvider.get(service2);
                AbstractHoverPlayerBinding abstractHoverPlayerBinding = service2.binding;
                Preconditions.checkNotNull(abstractHoverPlayerBinding);
                WindowManager.LayoutParams layoutParams3 = service2.layoutParams;
                // Pushes the updated params so the window moves now.
                windowManager.updateViewLayout(abstractHoverPlayerBinding.hoverPlayerRoot, layoutParams3);
                return;
        }
    }
}
