/*
 * Static helper that fetches the window manager system service from a context, cast to
 * WindowManager.
 */
package display;

import android.content.Context;
import android.view.WindowManager;

/**
 * The window manager of a context.
 */
public final class WindowManagerCompat {
  private WindowManagerCompat() {
  }

  public static WindowManager from(Context context) {
    return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }
}
