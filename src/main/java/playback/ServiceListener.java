package playback;

/**
 * The service that owns the playback controller.
 */
public interface ServiceListener {
}
