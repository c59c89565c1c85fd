package app.events;

/**
 * Posted by RiffStudioActivity when the player sheet becomes the screen (true) and when it stops
 * being it (false).
 */
public final class SheetExpandedEvent {
  public final boolean expanded;

  public SheetExpandedEvent(final boolean expanded) {
    this.expanded = expanded;
  }
}
