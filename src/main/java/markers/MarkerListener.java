package markers;

/**
 * Told when the bookmark uuid has changed as a loop point.
 */
public interface MarkerListener {
  void onMarkerChanged(String uuid, boolean changed);
}
