package playback;

/**
 * A host told of every playback state change (the player service).
 */
public interface PlaybackListener {
}
