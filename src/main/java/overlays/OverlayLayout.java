package overlays;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Comparator;

import ui.indicator.IndicatorFactory;

import util.DimensUtils;

/**
 * Places the bookmark indicators above the waveform: in position order, each pushed up over the
 * ones it would overlap, spacing apart; hidden ones get HIDDEN_BOUNDS.
 */
public final class OverlayLayout {
  public static final Rect HIDDEN_BOUNDS = new Rect(-1, -1, -1, -1);
  public static final Point TMP_ANCHOR = new Point();
  public static final Rect TMP_BOUNDS = new Rect();
  public static final Comparator<BookmarkState> ORDER =
      (first, second) -> Long.compare(first.bookmark.position, second.bookmark.position);

  public final IndicatorFactory indicatorFactory;
  public final int verticalOffset = DimensUtils.dpToPx(2.0F);
  public final int spacing = DimensUtils.dpToPx(2.0F);

  public OverlayLayout(Context context, IndicatorFactory indicatorFactory) {
    this.indicatorFactory = indicatorFactory;
  }
}
