package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui.motion.FlipEndListener;

/**
 * Ends a view animation: kind 5 the second half of a button row's flip (target a FlipEndListener),
 * whose row no longer needs the listener; kind 7 the splash screen's exit (target the splash
 * view), which is then gone.
 */
public final class FlipRestoreListener extends AnimatorListenerAdapter {
  public final int kind;
  public final Object target;

  public FlipRestoreListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    switch (kind) {
      case 5:
        ((FlipEndListener) target).group.animate().setListener(null);
        return;
      default:
        ((View) target).setVisibility(View.GONE);
    }
  }
}
