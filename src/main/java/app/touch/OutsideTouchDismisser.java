/*
 * Forwards touches that land outside a dialog's content view to the dialog as outside touches, so
 * the dialog can dismiss itself. The hit rectangle is the content view's frame shifted by the
 * stored left and top offsets; touches inside it are left unhandled, while others are copied,
 * rewritten and passed to Dialog.onTouchEvent.
 */
package app.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchDismisser implements View.OnTouchListener {
    public final int left, top, touchSlop;
    public final Dialog dialog;

    public OutsideTouchDismisser(final Dialog dialog, final Rect bounds) {
        this.dialog = dialog;
        this.left = bounds.left;
        this.top = bounds.top;
        // Window touch slop in pixels, used to push rewritten events clearly past the dialog edge.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final View view = v.findViewById(android.R.id.content);
        final int left = this.left + view.getLeft();
        final int right = left + view.getWidth();
        final int top = this.top + view.getTop();
        final int bottom = top + view.getHeight();

        final RectF r = new RectF(left, top, right, bottom);
        if (r.contains(event.getX(), event.getY())) {
            return false;
        }
        // The dialog gets a copy, so the action and location can be rewritten without changing the
        // event the view system still holds.
        final MotionEvent me = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            me.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older releases only dismiss on a down event outside the touch slop.
            me.setAction(MotionEvent.ACTION_DOWN);
            // One pixel beyond the slop on both axes puts the point outside the window's bounds
            // even after the slop is allowed.
            me.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(me);
    }
}
