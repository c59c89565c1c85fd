package rating;

/**
 * What a rating bar tells when a touch gesture ends on a new rating; the bar's touch listener
 * hands that rating to it.
 */
public interface RatingChangeListener {
}
