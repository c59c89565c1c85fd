/*
 * Tracks touches on the floating player frame to drive dragging and long-press timing. handleEvent
 * first passes each event to onTouch, which arms a delayed long-press runnable on ACTION_DOWN and
 * cancels it on ACTION_UP or ACTION_CANCEL. It then records the raw down position and, while
 * dragging, reports offsets from that point to the layout's listener. On release it ends the drag,
 * notifies the listener, plays haptic feedback and scales the layout back to 1.0.
 */
package hover;

import app.measurement.DispatchRunnable;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;

import java.lang.ref.WeakReference;

import net.ralvivik.riffstudio.player.hover.HoverPlayerFrameLayout;

import hover.HoverPositionListener;

public final class HoverTouchListener implements View.OnTouchListener {
    public final HoverPlayerFrameLayout layout;
    public float downX;
    public float downY;
    public MotionEvent lastEvent;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; the reference is weak, so a
     * pending press does not keep the view alive.
     */
    public WeakReference pressedView;
    public boolean dragging;
    public final Handler handler;
    public final DispatchRunnable longPressRunnable;
    public final long longPressTimeout;

    public HoverTouchListener(HoverPlayerFrameLayout layout) {
        this.layout = layout;
        long longPressTimeout = ViewConfiguration.getLongPressTimeout();
        // Handler() binds to the Looper of the constructing thread, so the listener must be built
        // on a thread that has a Looper, normally the main thread.
        this.handler = new Handler();
        this.longPressRunnable = new DispatchRunnable(18, this);
        this.longPressTimeout = longPressTimeout;
    }

    public final void handleEvent(MotionEvent event) {
        HoverPlayerFrameLayout layout = this.layout;

        onTouch(layout, event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN /* 0 */:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE /* 2 */:
                if (this.dragging) {
                    // Offsets are measured from the down point, not from the previous move: a down
                    // at x 100 followed by moves to 130 and then 140 gives dx 30 and then 40. The
                    // float difference is truncated to int.
                    int dx = (int) (event.getRawX() - this.downX);
                    int dy = (int) (event.getRawY() - this.downY);
                    HoverListener hoverListener = layout.hoverListener;
                    if (hoverListener != null) {
                        ((HoverPositionListener) hoverListener).onMove(dx, dy);
                    }
                }
                this.lastEvent = event;
                return;
            case MotionEvent.ACTION_UP /* 1 */:
            case MotionEvent.ACTION_CANCEL /* 3 */:
                if (this.dragging) {
                    this.dragging = false;
                    HoverListener hoverListener = layout.hoverListener;
                    if (hoverListener != null) {
                        hoverListener.onRelease();
                    }
                    if (Build.VERSION.SDK_INT >= 27) {
                        layout.performHapticFeedback(8);
                    } else {
                        layout.performHapticFeedback(1);
                    }
                    layout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).setInterpolator(new AccelerateInterpolator()).start();
                    break;
                }
                break;
        }
        this.lastEvent = event;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = new WeakReference<>(view);
            handler.postDelayed(longPressRunnable, longPressTimeout);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressedView = null;
            handler.removeCallbacks(longPressRunnable);
        }
        return false;
    }
}
