/*
 * Hosts the scrolling waveform and relays scroll and touch events to its ControllerCallbacks
 * listeners. Offset changes from the base scroller are forwarded with applyOffset. A touch down
 * calls updatePlayback on each listener and can stop the ScrollFlingHelper; an up or cancel
 * reports focus through onFocusChanged. Flings are intercepted: fling only records the velocity,
 * and onTouchEvent replays it at quarter speed and then starts the helper. Touches inside the edge
 * insets, when set, are refused.
 */
package net.ralvivik.riffstudio.main.player.ui.waveform;

import androidx.core.graphics.Insets;

import app.player.ControllerCallbacks;

import androidx.core.view.ViewCompat;

import app.ui.motion.OffsetScrollView;

import render.ScrollFlingHelper;
import render.WaveformChangeListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

public class WaveformScrollView extends OffsetScrollView {
    public float lastFlingVelocity;
    /**
     * Entries are cast to ControllerCallbacks when called, so only such objects may be added. They
     * are called in registration order.
     */
    public final ArrayList scrollListeners;
    public final ScrollFlingHelper autoScroller;
    public Insets edgeInsets;

    public WaveformScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.scrollListeners = new ArrayList();
        this.autoScroller = new ScrollFlingHelper(this);
        setClipToPadding(false);
        setClipChildren(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        ViewCompat.setOnApplyWindowInsetsListener(this, new WaveformChangeListener(this));
    }

    @Override
    public void onOffsetChanged(float offset) {
        dispatchScrollOffset(0, offset);
    }

    /**
     * Every listener receives the same offset in registration order.
     */
    public final void dispatchScrollOffset(int sx, float offset) {
        getScrollX();
        getScrollXRange();
        final ArrayList listeners = this.scrollListeners;
        int listenerIndex = 0;
        while (true) {
            int size = listeners.size();
            if (listenerIndex < size) {
                ControllerCallbacks c = (ControllerCallbacks) listeners.get(listenerIndex);
                c.applyOffset(offset);
                listenerIndex++;
            } else {
                break;
            }
        }
    }

    @Override
    public void fling(int velocityY) {
        // This only records the velocity and doesn't scroll, so onTouchEvent can tell whether the
        // gesture ended in a fling and replay it itself.
        this.lastFlingVelocity = (float) velocityY;
    }

    @Override
    public int getScrollXRange() {
        // The scrollable distance is content width minus view width plus left padding, for example
        // 3000 - 1000 + 40 = 2040.
        return computeHorizontalScrollRange() - getMeasuredWidth() + getPaddingLeft();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Once scrolling hits an end, the parent may intercept again and take over the rest of the
        // swipe.
        if (clampedX) {
            Log.d("WaveformScrollView", "Reached the end, allowing interception");
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events in the left or right inset band return false without being handled here.
        if (this.edgeInsets != null) {
            int width = getWidth();
            if (ev.getX() < this.edgeInsets.left || ev.getX() > ((float) width) - this.edgeInsets.right) {
                return false;
            }
        }
        final ArrayList listeners = this.scrollListeners;
        final ScrollFlingHelper helper = this.autoScroller;
        boolean userHandled = false;
        // On ACTION_DOWN, listeners are told a touch began. Any auto scroll with a nonzero
        // startOffset is stopped so the finger takes over.
        if (ev.getAction() == 0) {
            int listenerIndex = 0;
            while (true) {
                int size = listeners.size();
                if (listenerIndex >= size) {
                    break;
                }
                ControllerCallbacks c1 = (ControllerCallbacks) listeners.get(listenerIndex);
                c1.updatePlayback();
                listenerIndex++;
            }
            if (helper.startOffset != 0) {
                helper.startOffset = 0;
                helper.startTime = 0;
                helper.choreographer.removeFrameCallback(helper);
                helper.running = false;
            }
        }
        // UP and CANCEL are handled below. Every other action goes straight to the base class.
        if (ev.getAction() != 1 && ev.getAction() != 3) {
            return super.onTouchEvent(ev);
        }
        // On cancel, listeners get onFocusChanged(false), and the event is reported unhandled
        // without reaching the base class.
        if (ev.getAction() == 3) {
            int listenerIndex2 = 0;
            while (true) {
                int size2 = listeners.size();
                if (listenerIndex2 < size2) {
                    ((ControllerCallbacks) listeners.get(listenerIndex2)).onFocusChanged(false);
                    listenerIndex2++;
                } else {
                    return false;
                }
            }
        } else {
            // fling() overwrites the marker when the gesture ends in a fling.
            this.lastFlingVelocity = Float.MIN_VALUE;
            boolean handled = super.onTouchEvent(ev);
            // A changed marker means the base class called fling during this up event.
            if (this.lastFlingVelocity != Float.MIN_VALUE) {
                userHandled = true;
            }
            for (int listenerIndex3 = 0; listenerIndex3 < listeners.size(); ++listenerIndex3) {
                ((ControllerCallbacks) listeners.get(listenerIndex3)).onFocusChanged(userHandled);
            }
            if (userHandled) {
                // The recorded velocity is divided by 4 and rounded, so 2000 becomes 500, and then
                // the helper starts.
                super.fling(Math.round(this.lastFlingVelocity / 4f));
                helper.start();
            }
            return handled;
        }
    }
}
