package render;

import paint.PaintHolder;

/**
 * The paints of the waveform's parts above (topStyles) and below (bottomStyles) the baseline, one
 * more than the edges its counter finds.
 */
public final class SegmentStyles {
  public final PaintHolder[] topStyles;
  public final PaintHolder[] bottomStyles;
  public final SegmentCounter counter;

  public SegmentStyles(PaintHolder[] topStyles, PaintHolder[] bottomStyles, SegmentCounter counter, int kind) {
    this.topStyles = topStyles;
    this.bottomStyles = bottomStyles;
    this.counter = counter;
  }
}
