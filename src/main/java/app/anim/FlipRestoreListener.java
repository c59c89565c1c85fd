package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of a view's exit animation, told apart by kind: 7 the splash view of RiffStudioActivity,
 * which leaves the layout once it has scaled out.
 */
public final class FlipRestoreListener extends AnimatorListenerAdapter {
  public final int kind;
  public final Object target;

  public FlipRestoreListener(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    if (kind == 7) {
      ((View) target).setVisibility(View.GONE);
    }
  }
}
