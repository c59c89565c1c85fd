package ui.indicator;

import android.content.Context;

import overlays.BookmarkState;
import overlays.OverlayState;

import playback.Bookmark;

/**
 * Gives the indicator that draws a bookmark: a bubble with its name for titled bookmarks and the A
 * and B marks, an icon for the others. The indicators are shared, so each call sets one up anew.
 */
public final class IndicatorFactory {
  public final TextIndicator textIndicator;
  public final DrawableIndicator drawableIndicator;

  public IndicatorFactory(Context context, int kinds) {
    textIndicator = new TextIndicator(context);
    drawableIndicator = new DrawableIndicator(context);
  }

  public Indicator getIndicator(OverlayState state, BookmarkState item) {
    final Bookmark bookmark = item.bookmark;
    final Indicator indicator;
    if (bookmark.type == 0 || bookmark.type == 3 || bookmark.type == 4) {
      final TextIndicator text = textIndicator;
      text.text = bookmark.name != null ? bookmark.name : "";
      text.revealFraction = item.selected ? state.visibility : 0.0F;
      text.updateLayout();
      indicator = text;
    } else {
      indicator = drawableIndicator;
    }
    indicator.progress = item.addProgress;
    indicator.updateAnimation();
    return indicator;
  }
}
