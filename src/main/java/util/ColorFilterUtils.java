package util;

import android.view.View;

/**
 * The bindings' "visible" adapter.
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
}
