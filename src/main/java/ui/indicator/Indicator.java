/*
 * Base for small drawn indicators. Subclasses read bounds when laying out or drawing and read
 * progress in updateAnimation, and they write the results of measure and getOffset into points the
 * caller supplies.
 */
package ui.indicator;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public abstract class Indicator {

    public final Rect bounds = new Rect();
    public static final Point sharedPoint = new Point();
    public float progress;

    public abstract void draw(Canvas canvas);

    public abstract void updateAnimation();

    /**
     * 计算指示器显示所需的大小。
     */
    public abstract void measure(Point outSize);

    /**
     * 计算指示器放置的偏移量。
     */
    public abstract void getOffset(Point outOffset);

    public abstract void onLayout();

}
