package playback;

/**
 * Adds nothing to its base; an instance is attached to the player's analytics collector.
 */
public final class PlaybackLogger extends L0.a_2 {
}
