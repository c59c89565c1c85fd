/*
 * Routes a player container's touch events through a shared gesture handler. While intercepting is
 * set, each event is taken from the children and sent to onTouchEvent. Otherwise the handler sees
 * each event first, and the event then reaches the children as usual.
 */
package net.ralvivik.riffstudio.player.hover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import hover.HoverListener;
import hover.HoverTouchListener;

public class HoverPlayerFrameLayout extends FrameLayout {

    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.5f);

    public boolean intercepting;
    public HoverListener hoverListener;

    public final HoverTouchListener gestureHandler = new HoverTouchListener(this);

    public HoverPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout's onTouchEvent.
        if (intercepting) {
            return true;
        }
        gestureHandler.handleEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Clearing the flag means the next gesture starts without interception, and returning true
        // keeps the later events of this gesture coming here.
        intercepting = false;
        gestureHandler.handleEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    public void setup(HoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}
