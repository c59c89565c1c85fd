/*
 * Switches between player control buttons and, while the scoped counter PREF_KEY_SWIPE_COUNT is
 * below 2, schedules a repeating hint animation after each finger lift. The arrow drawable is
 * faded and moved according to revealProgress. onLayout recomputes its bounds, and onDraw paints
 * it over the children only while revealProgress is above zero. setPagerName must be called before
 * any hint can run, because it builds the preference scope from the name, and prefs stays null
 * until then.
 */
package net.ralvivik.riffstudio.main.player.ui;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import compat.PagerUpdateListener;

import app.ui.motion.AnimatedViewSwitcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import util.DimensUtils;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import app.infra.RiffPreferences;

public class PlayerControlsButtonPager extends AnimatedViewSwitcher {
    public final VectorDrawableCompat arrowDrawable;
    public ValueAnimator hintAnimator;
    public SharedPreferences prefs;
    /**
     * A value of 0 hides the arrow. updateArrowBounds maps it linearly to alpha and vertical
     * offset.
     */
    public float revealProgress;
    public String pagerName = "PlayerControlsButtonPager";

    public PlayerControlsButtonPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.arrowDrawable = DimensUtils.loadDrawable(getContext(), R.drawable.ic_bookmark_tapped_arrow_vector);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // The hint is skipped when no preference scope is set or when the stored count is
                // 2 or more. A missing key reads as 0, so the hint still shows.
                if (this.prefs == null || this.prefs.getInt("PREF_KEY_SWIPE_COUNT", 0) >= 2) {
                    break;
                }
                // Any pending or running hint is cancelled first, so repeated taps restart the
                // delay instead of stacking animators.
                if (this.hintAnimator != null) {
                    this.hintAnimator.cancel();
                    this.hintAnimator = null;
                }
                this.hintAnimator = ValueAnimator.ofFloat(0f, 1f);
                // A repeat count of 3 gives four passes from 0 to 1 of 500 ms each, starting 2 s
                // after the lift: about 2 s of motion after a 2 s wait.
                this.hintAnimator.setRepeatCount(3);
                this.hintAnimator.setDuration(500);
                this.hintAnimator.setStartDelay(2000);
                this.hintAnimator.addUpdateListener(new PagerUpdateListener(1, this));
                this.hintAnimator.start();
                break;
        }
        // Every event is still passed on, so the hint logic never consumes a gesture.
        return super.dispatchTouchEvent(ev);
    }

    public final void updateArrowBounds() {
        // Alpha runs from 25% to 50%: revealProgress 0 gives (0 + 0.25) * 255 = 63, and 1 gives
        // 0.5 * 255 = 127.
        this.arrowDrawable.setAlpha((int) (((this.revealProgress * 0.25f) + 0.25f) * 255.0f));
        int left = getWidth() / 2;
        // The arrow's top sits between 10% and 20% of the height. On a 200 px view with
        // revealProgress 0.5, it is (0.05 + 0.1) * 200 = 30.
        int top = (int) (((this.revealProgress * 0.1f) + 0.1f) * getHeight());
        int halfWidth = this.arrowDrawable.getIntrinsicWidth() / 2;
        int bottom = top + this.arrowDrawable.getIntrinsicHeight();
        // The arrow is centred horizontally at its intrinsic size.
        this.arrowDrawable.setBounds(left - halfWidth, top, left + halfWidth, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.revealProgress > 0.0f) {
            this.arrowDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateArrowBounds();
    }

    public void setPagerName(String pagerName) {
        this.pagerName = "PlayerControlsButtonPager_" + pagerName;
        // Each pager name gets its own preference scope, so every pager keeps a separate swipe
        // count.
        this.prefs = ((RiffPreferences) RiffStudioApplication.instance.component.loggerProvider.get()).getScopedPreferences(this.pagerName);
    }
}
