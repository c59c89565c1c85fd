package events;

/**
 * The A-B loop changed: its subscribers read the new loop from the player.
 */
public final class LooperInfoEvent {
}
