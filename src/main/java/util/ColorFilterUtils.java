package util;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

/**
 * The bindings' "visible" adapter, and the colour filter that tints images.
 */
public final class ColorFilterUtils {
  private ColorFilterUtils() {
  }

  /** Shows the view, or hides it without keeping its space. */
  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /** The engine's name for analytics: 0 SoundTouch, 1 FFmpeg. */
  public static String describe(int engine) {
    return engine == 1 ? "ffmpeg" : "soundtouch";
  }

  /** Multiplies each pixel by {@code color}, so an image takes that colour's tint. */
  public static ColorFilter createColorFilter(int color) {
    return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
  }
}
