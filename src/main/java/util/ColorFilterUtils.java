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
}
