package playback;

/**
 * A tap on a song row: play the song type of the setlist uuid.
 */
public final class PlayerActionEvent {
  public final String type;
  public final String uuid;

  public PlayerActionEvent(String songId, String setlistId) {
    this.type = songId;
    this.uuid = setlistId;
  }
}
