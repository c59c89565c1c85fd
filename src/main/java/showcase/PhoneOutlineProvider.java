package showcase;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** The phone frame's outline: its bounds with the frame's rounded corners, for its shadow. */
public final class PhoneOutlineProvider extends ViewOutlineProvider {

  /** Corner radius as a fraction of the frame's width. */
  public static final float CORNER_FRACTION = 0.1f;

  @Override
  public void getOutline(final View view, final Outline outline) {
    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() * CORNER_FRACTION);
  }
}
