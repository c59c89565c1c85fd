package overlay;

/**
 * Asks the hover player to hide its window (isVisible: the window shows now) or to show it again.
 */
public final class OverlayToggleEvent {
  public final boolean isVisible;

  public OverlayToggleEvent(boolean isVisible) {
    this.isVisible = isVisible;
  }
}
