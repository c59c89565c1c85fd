package analytics;

import rating.RatingChangeListener;

/**
 * The star dialog's rating listener: kind 8 holds the RateContext, the activity and the dialog, which
 * RatingBarTouchListener reads when a gesture ends on a new rating.
 */
public final class RatingCallback implements RatingChangeListener {

  public final Object first;
  public final Object second;
  public final Object third;
  public final int kind;

  public RatingCallback(final Object first, final Object second, final Object third, final int kind) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.kind = kind;
  }
}
