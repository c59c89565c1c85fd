package rating;

/**
 * What a RiffRatingBar reports a finished rating to. RatingBarTouchListener reads the listener's
 * fields itself, so the interface declares no method.
 */
public interface RatingChangeListener {
}
