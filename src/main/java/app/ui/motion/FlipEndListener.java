/*
 * Completes a flip: when the first half of a rotation ends, it runs an optional action and then
 * turns the view group back from -90 degrees to flat while fading it fully in. The action runs
 * before the rotation resets, so it can change the content that the second half reveals.
 */
package app.ui.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import analytics.MainRunnable;

import app.anim.FlipRestoreListener;

public final class FlipEndListener extends AnimatorListenerAdapter {
    public final Runnable endAction;
    public final ViewGroup group;
    public final int duration;

    public FlipEndListener(MainRunnable endAction, ViewGroup group, int duration) {
        this.endAction = endAction;
        this.group = group;
        this.duration = duration;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Runnable action = this.endAction;
        // A null action is allowed and only skips this step.
        if (action != null) {
            action.run();
        }

        View v = this.group;
        // Starting at -90 degrees puts the group edge-on, so the new rotation appears to swing in
        // from the far side.
        v.setRotationX(-90.0F);
        // Any view Animation still attached is dropped so it doesn't fight the property animator.
        v.clearAnimation();
        v.animate()
                .rotationX(0.0F)
                .alpha(1.0F)
                .setDuration((long) duration)
                .setListener(new FlipRestoreListener(5, this))
                .start();
    }
}
