/*
 * Drawable that forwards bounds, state, alpha, tint, color filter and shape changes to the inner
 * drawable in its WrappedDrawableState, and draws that drawable only while the state's flag is
 * set. Each state change recomputes the flag through DrawableStates.shouldDraw and reports a flip
 * as a change, and mutate swaps in a private copy of the state.
 */
package ui.drawable;

import I.g_2;

import Z2.k_2;
import Z2.u_2;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class WrappedDrawable extends Drawable implements u_2, g_2 {

    public WrappedDrawableState state;

    public WrappedDrawable(WrappedDrawableState state) {
        this.state = state;
    }

    @Override
    public void draw(Canvas canvas) {
        // While hidden, the wrapper still passes bounds and state to the inner drawable, so it is
        // up to date once shown.
        if (!state.stateful) {
            return;
        }
        state.drawable.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.drawable.setColorFilter(colorFilter);
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        return state;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public Drawable mutate() {
        // The copy holds a new inner drawable, so later changes stop reaching drawables built from
        // the old state.
        state = new WrappedDrawableState(state);
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        state.drawable.setBounds(bounds);
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        boolean success = this.state.drawable.setState(state);
        if (success) {
            changed = true;
        }
        boolean stateful = DrawableStates.shouldDraw(state);
        if (this.state.stateful != stateful) {
            this.state.stateful = stateful;
            return true;
        }
        return changed;
    }

    @Override
    public void setShapeAppearanceModel(k_2 shape) {
        state.drawable.setShapeAppearanceModel(shape);
    }

    @Override
    public void setTint(int tint) {
        state.drawable.setTint(tint);
    }

    @Override
    public void setTintList(ColorStateList tintList) {
        state.drawable.setTintList(tintList);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.drawable.setTintMode(tintMode);
    }

}
