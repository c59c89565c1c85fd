package hover;

/**
 * Posted by the hover player service when it starts (running) and when it stops.
 */
public final class HoverRunningEvent {
  public final boolean running;

  public HoverRunningEvent(boolean running) {
    this.running = running;
  }
}
