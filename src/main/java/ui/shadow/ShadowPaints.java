/*
 * Holds the paints, path and colors used to draw a shadow. These are an ambient fill paint, a
 * transparent clear paint, and a dithered fill paint for corners that is copied for edges. The
 * static color and stop arrays are shared by every instance.
 */
package ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
	/**
	 * The color arrays start all zero, and the stop arrays pair with them by index. The spot
	 * gradient repeats its first stop at 0.
	 */
	public static final int[] ambientColors = new int[3];
	public static final float[] ambientStops = new float[]{0.0F, 0.5F, 1.0F};
	public static final int[] spotColors = new int[4];
	public static final float[] spotStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
	public final Paint cornerPaint;
	public final Paint edgePaint;
	public final Path path = new Path();
	public final Paint clearPaint = new Paint();
	public final Paint ambientPaint = new Paint();
	/**
	 * The three colors share one base color, with alpha set to 68, 20 and 0 out of 255, so
	 * lightColor is fully transparent.
	 */
	public int ambientColor = ColorUtils.setAlphaComponent(-16777216, 68);
	public int spotColor = ColorUtils.setAlphaComponent(-16777216, 20);
	public int lightColor = ColorUtils.setAlphaComponent(-16777216, 0);

	public ShadowPaints() {
		this.ambientPaint.setColor(this.ambientColor);
		this.clearPaint.setColor(0);
		// 4 = Paint.DITHER_FLAG
		Paint paint = new Paint(4);
		this.cornerPaint = paint;
		paint.setStyle(Paint.Style.FILL);
		// The copy is made after the style is set, so it starts with the dither flag and fill
		// style. Later changes to either paint do not reach the other.
		this.edgePaint = new Paint(this.cornerPaint);
	}
}
