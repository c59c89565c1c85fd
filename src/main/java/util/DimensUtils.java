package util;

import android.content.Context;
import android.content.res.Resources;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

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
}
