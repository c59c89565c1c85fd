package overlays;

/**
 * Told of a bookmark dialog's result: the bookmark's id, the value entered and the action (1
 * renames).
 */
public interface DialogListener {
  void onTaskUpdate(String id, String value, int action);
}
