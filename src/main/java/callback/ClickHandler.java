package callback;

/**
 * A binding that handles the clicks of its views, told apart by the source id its ClickListener
 * was made with.
 */
public interface ClickHandler {
  void handleClick(int sourceId);
}
