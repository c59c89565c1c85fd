package overlays;

import android.content.Context;

import ui.indicator.IndicatorFactory;

/**
 * Draws the bookmark indicators and the arrows of a bookmark being moved.
 */
public final class OverlayRenderer {
  public final IndicatorFactory indicatorFactory;
  public final ArrowSet arrows;

  public OverlayRenderer(Context context, IndicatorFactory indicatorFactory) {
    this.indicatorFactory = indicatorFactory;
    this.arrows = new ArrowSet(context);
  }
}
