package app.measurement;

import android.view.HapticFeedbackConstants;

import hover.HoverTouchListener;

import net.ralvivik.riffstudio.player.hover.HoverPlayerFrameLayout;

/**
 * A runnable posted by kind; 18, the only one, is the hover player's long press, which starts a
 * drag: the frame takes the rest of the gesture and grows a little until it is let go.
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public DispatchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    final HoverTouchListener touch = (HoverTouchListener) target;
    if (touch.pressedView == null || touch.pressedView.get() == null) {
      return;
    }
    final HoverPlayerFrameLayout layout = touch.layout;
    touch.dragging = true;
    layout.intercepting = true;
    layout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    layout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L)
        .setInterpolator(HoverPlayerFrameLayout.overshootInterpolator).start();
  }
}
