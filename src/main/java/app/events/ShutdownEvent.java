package app.events;

/**
 * Asks the player service to stop playing and end.
 */
public final class ShutdownEvent {
}
