package hover;

/**
 * Posted by the hover player service when it starts (running) and when it stops.
 */
public final class HoverServiceEvent {
  public final boolean running;

  public HoverServiceEvent(boolean running) {
    this.running = running;
  }
}
