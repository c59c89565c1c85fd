package net.ralvivik.riffstudio.infra.ui;

import gesture.SelectionGestureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class DoubleTapImageButton extends AppCompatImageButton {

    public final GestureDetector gestureDetector;
    public OnClickListener singleTapListener;
    public OnClickListener doubleTapListener;

    public DoubleTapImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        gestureDetector = new GestureDetector(context,
                new SelectionGestureListener(0, this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, but its result is ignored; the superclass still
        // handles the event and decides the return value.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        // Plain click listeners become the single-tap listener and are never passed to the
        // superclass.
        setOnSingleTapListener(listener);
    }

    /**
     * Similar to {@link View#setOnClickListener(OnClickListener)},
     * sets the listener for single taps. Set it to null to
     * remove it.
     * @param listener Listener to set, or null to remove
     */
    public void setOnSingleTapListener(OnClickListener listener) {
        // Setting either listener, even to null, makes the view clickable; clearing a listener
        // never turns clickability off.
        if (!isClickable()) setClickable(true);
        singleTapListener = listener;
    }

    /**
     * Adds a listener for double taps.
     * Only one double-tap listener can be present at a time.
     * Call this method with null to remove double tap listening.
     * @param listener Listener to set, or null to remove
     */
    public void setOnDoubleTapListener(OnClickListener listener) {
        if (!isClickable()) setClickable(true);
        doubleTapListener = listener;
    }
}
