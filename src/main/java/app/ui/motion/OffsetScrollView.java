/*
 * Keeps a horizontal scroll position as a fraction of the scrollable range, so it survives
 * resizing and state restore. User scrolls update the fraction, layout turns it back into pixels,
 * and the saved state carries it across recreation.
 */
package app.ui.motion;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public abstract class OffsetScrollView extends HorizontalScrollView {
    public float scrollOffset;

    public OffsetScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getScrollOffset() {
        return this.scrollOffset;
    }

    public int getScrollXRange() {
        // Scrollable pixels: content width minus visible width, e.g. 1000 minus 600 gives 400.
        return this.computeHorizontalScrollRange() - this.getMeasuredWidth();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int scrollXRange = getScrollXRange();
        // Reapplies the stored fraction after each layout; an offset of 0.5 over a 400px range
        // scrolls to 200.
        int newScroll = (int) (this.scrollOffset * (float) scrollXRange);
        setScrollX(newScroll);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The state must be the ScrollOffsetState made by onSaveInstanceState, or the cast fails.
        ScrollOffsetState offsetState = (ScrollOffsetState) state;
        super.onRestoreInstanceState(offsetState.getSuperState());
        // The restored fraction takes effect on the next layout, when onLayout converts it back to
        // pixels.
        this.scrollOffset = offsetState.scrollOffset;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ScrollOffsetState offsetState = new ScrollOffsetState(superState);
        offsetState.scrollOffset = this.scrollOffset;
        return offsetState;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls caused by onLayout are ignored, so the truncated pixel value doesn't overwrite
        // the exact fraction.
        if (this.isInLayout()) return;
        this.scrollOffset = (float) l / this.getScrollXRange();
        this.onOffsetChanged(this.scrollOffset);
    }

    /**
     * Empty hook for subclasses; called only for scrolls made outside layout.
     */
    public void onOffsetChanged(float scrollOffset) {
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
        this.setScrollX((int) (scrollOffset * this.getScrollXRange()));
    }
}
