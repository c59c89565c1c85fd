package events;

/**
 * A speed or pitch change for the song id: type 0 is pitch in semitones, type 1 speed in percent.
 */
public final class AdjustEvent {
  public final String id;
  public final int type;
  public final float amount;

  public AdjustEvent(String id, int type, float amount) {
    this.id = id;
    this.type = type;
    this.amount = amount;
  }
}
