package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a view that casts a shadow from its elevation. The one kind the app sets, 1, is the
 * pro-features checkmark: a circle over the whole view, the shape of its check background.
 */
public final class FilterEvent extends ViewOutlineProvider {

  public final View view;
  public final int kind;

  public FilterEvent(View view, int kind) {
    this.view = view;
    this.kind = kind;
  }

  @Override
  public void getOutline(View target, Outline outline) {
    outline.setOval(0, 0, view.getWidth(), view.getHeight());
  }
}
