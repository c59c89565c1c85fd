/*
 * Copies each frame of a float animation into the pager's revealProgress, then recomputes the
 * arrow bounds and redraws.
 */
package compat;

import android.animation.ValueAnimator;

import net.ralvivik.riffstudio.main.player.ui.PlayerControlsButtonPager;

/**
 * Moves a button pager's hint arrow with the hint animation.
 */
public final class PagerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int kind;
  public final PlayerControlsButtonPager pager;

  public PagerUpdateListener(int kind, PlayerControlsButtonPager pager) {
    this.kind = kind;
    this.pager = pager;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values; an int animator would fail this cast.
    pager.revealProgress = (Float) animation.getAnimatedValue();
    // revealProgress is set first, so the bounds and the redraw that follow see this frame's
    // value.
    pager.updateArrowBounds();
    pager.invalidate();
  }
}
