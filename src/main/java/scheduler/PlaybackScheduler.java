package scheduler;

/**
 * A load waiting for its setlist's songs: which item to start on ("INITIAL_ITEM_UUID_FIRST" for
 * the first) and whether it plays at once.
 */
public final class PlaybackScheduler {
  public final Object controller;
  public final Object initialItemUuid;
  public final boolean autoPlay;

  public PlaybackScheduler(Object controller, String initialItemUuid, boolean autoPlay) {
    this.controller = controller;
    this.initialItemUuid = initialItemUuid;
    this.autoPlay = autoPlay;
  }
}
