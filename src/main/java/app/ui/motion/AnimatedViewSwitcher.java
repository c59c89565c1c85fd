/*
 * Adds two views to a switcher that slides and fades between them, keeping the original background
 * and layout params of each so they can be restored. setViews attaches the pair, replacing their
 * backgrounds and params with defaults and recording the originals in the two maps. removeAllViews
 * gives those originals back before detaching. onLayout rebuilds the four animation sets from the
 * current size, and applyAnimations picks the forward or reverse pair before a switch. A gesture
 * detector gets first look at every touch the switcher intercepts.
 */
package app.ui.motion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import gesture.SelectionGestureListener;

import android.content.SharedPreferences;

import java.util.HashMap;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.main.player.ui.PlayerControlsButtonPager;

public abstract class AnimatedViewSwitcher extends ViewSwitcher {
    /**
     * Maps each child view to the background it had before setViews cleared it, so removeAllViews
     * can put it back.
     */
    public final HashMap savedBackgrounds;
    /**
     * Maps each child view to its layout params from before setViews, read back by removeAllViews.
     */
    public final HashMap savedLayoutParams;
    public final GestureDetector gestureDetector;
    public int width;
    public AnimationSet forwardIn;
    public AnimationSet forwardOut;
    public AnimationSet reverseIn;
    public AnimationSet reverseOut;

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.savedBackgrounds = new HashMap();
        this.savedLayoutParams = new HashMap();
        // The listener is given this switcher, so gestures it recognizes can act on the switcher
        // itself.
        this.gestureDetector = new GestureDetector(context, new SelectionGestureListener(3, this));
    }

    /**
     * Callers must use this before showNext or showPrevious, since the sets are only installed
     * here or cleared by setViews.
     */
    public static void applyAnimations(AnimatedViewSwitcher $this, boolean forward) {
        $this.setupAnimations(forward);
    }

    private void setupAnimations(boolean forward) {
        if (forward) {
            this.setInAnimation(this.forwardIn);
            this.setOutAnimation(this.forwardOut);
        } else {
            this.setInAnimation(this.reverseIn);
            this.setOutAnimation(this.reverseOut);
        }
    }

    /**
     * Slides in along Y from a third of the width field to rest while fading in. For example, a
     * width of 300 gives a 100px start offset, below when forward and above when reverse.
     */
    public final AnimationSet createEnterAnimation(boolean forward) {
        int duration = this.getResources().getInteger(R.integer.animation_duration);
        float deltaY = (float) this.width / 3F;

        // Passing true makes every child animation share the decelerate interpolator set on the
        // group.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        float direction = forward ? 1F : -1F;
        Animation translate = new TranslateAnimation(0F, 0F, deltaY * direction, 0F);
        translate.setDuration(duration);
        set.addAnimation(translate);

        Animation alpha = new AlphaAnimation(0F, 1F);
        alpha.setDuration(duration);
        set.addAnimation(alpha);

        return set;
    }

    /**
     * Mirrors the enter set: slides from rest to a third of the width the other way, upward when
     * forward.
     */
    public final AnimationSet createExitAnimation(boolean forward) {
        int duration = this.getResources().getInteger(R.integer.animation_duration);
        float deltaY = (float) this.width / 3F;

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());

        float direction = forward ? 1.0f : -1.0f;
        Animation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -deltaY * direction);
        translate.setDuration(duration);
        set.addAnimation(translate);

        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        // The fade takes half the slide time, so with a 300ms duration the view is gone after
        // 150ms while still moving.
        alpha.setDuration(duration / 2);
        set.addAnimation(alpha);

        return set;
    }

    /**
     * Both views must be non-null, and neither may have another parent when added, as addView
     * would refuse it.
     */
    public final void setViews(View firstView, View secondView) {
        // Restores any views held from an earlier call before their entries are overwritten.
        this.removeAllViews();

        View[] views = new View[]{firstView, secondView};
        for (int i = 0; i < 2; i++) {
            View view = views[i];

            if (view.getVisibility() != VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            Drawable bg = view.getBackground();
            if (bg != null) {
                this.savedBackgrounds.put(view, bg);
                // Backgrounds are removed so only the switcher's own drawing shows behind the
                // children during transitions.
                view.setBackground(null);
            }

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                this.savedLayoutParams.put(view, params);
            }

            // Every child gets the switcher's default params, filling it, whatever params it had
            // before.
            view.setLayoutParams(this.generateDefaultLayoutParams());
            this.addView(view);
        }

        // The cast means this code only works when the switcher is a PlayerControlsButtonPager.
        PlayerControlsButtonPager $this = (PlayerControlsButtonPager) this;
        SharedPreferences prefs = $this.prefs;
        // A missing prefs object counts as not inverted, so the first view stays shown.
        if (prefs != null ? prefs.getBoolean("PREF_KEY_ITEM_ORDER_INVERTED", false) : false) {
            // Animations are cleared so the jump to the second view is instant; they stay cleared
            // until applyAnimations is called again.
            this.setInAnimation(null);
            this.setOutAnimation(null);
            this.showNext();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the detector consumes the event, returning true takes the rest of the gesture away
        // from the children.
        if (this.gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Stores bottom minus top, which the animation builders divide by three for their Y
        // offset.
        this.width = bottom - top;

        // Sets are built on the first layout and rebuilt whenever the bounds change, so offsets
        // follow the new size.
        if (this.forwardIn == null || changed) {
            this.forwardIn = this.createEnterAnimation(true);
            this.forwardOut = this.createExitAnimation(true);
            this.reverseIn = this.createEnterAnimation(false);
            this.reverseOut = this.createExitAnimation(false);
        }
    }

    @Override
    public final void removeAllViews() {
        // Restoration must run before super.removeAllViews, since getChildAt only sees attached
        // children.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            Drawable bg = (Drawable) this.savedBackgrounds.remove(child);
            if (bg != null) {
                child.setBackground(bg);
            }

            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) this.savedLayoutParams.remove(child);
            if (params != null) {
                child.setLayoutParams(params);
            }
        }
        super.removeAllViews();
    }
}
