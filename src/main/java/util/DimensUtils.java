package util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import paint.PaintHolder;

/**
 * Sizes in dp turned into pixels of the device's screen, and vector drawables loaded by id.
 */
public final class DimensUtils {
  private DimensUtils() {
  }

  /** Pixels for {@code dp} at the screen's density, rounded to the nearest pixel. */
  public static int dpToPx(float dp) {
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  /** The vector drawable {@code resId}, themed by the context's theme. */
  public static VectorDrawableCompat loadDrawable(Context context, int resId) {
    return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
  }

  /** A fill paint in the colour ({@code android:color}) of the style {@code styleRes}. */
  public static PaintHolder loadPaintHolder(Context context, int styleRes) {
    final TypedArray a = context.obtainStyledAttributes(styleRes, new int[] {android.R.attr.color});
    final Paint paint = new Paint();
    paint.setColor(a.getColor(0, 0));
    paint.setStyle(Paint.Style.FILL);
    a.recycle();
    return new PaintHolder(paint);
  }
}
