/*
 * Shared state of WrappedDrawable: the inner drawable plus the flag that gates drawing.
 */
package ui.drawable;

import Z2.g_2;

import android.graphics.drawable.Drawable;

public final class WrappedDrawableState extends Drawable.ConstantState {

    public g_2 drawable;
    public boolean stateful;

    public WrappedDrawableState(WrappedDrawableState that) {
        // Copying builds a new inner drawable from that.drawable.v instead of sharing the old one,
        // and keeps the flag.
        drawable = (g_2) that.drawable.v.newDrawable();
        stateful = that.stateful;
    }

    public WrappedDrawableState() {
    }

    @Override
    public int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        return new WrappedDrawable(new WrappedDrawableState(this));
    }

}
