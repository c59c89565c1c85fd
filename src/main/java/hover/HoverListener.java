package hover;

/**
 * Told by the hover player's frame when a drag ends.
 */
public interface HoverListener {
  void onRelease();
}
