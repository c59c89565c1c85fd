package app.player;

/**
 * Takes a speed or pitch chosen in a selector: property 0 is pitch in semitones, 1 speed in
 * percent; unlock stores it with the song.
 */
public interface AdjustListener {
  void dispatchAdjust(int property, float factor, boolean unlock);
}
