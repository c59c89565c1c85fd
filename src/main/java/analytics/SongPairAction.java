/*
 * Captures an index, an EventTime and two T_2 values and forwards them to the listener's M method,
 * index first, with the first T_2 passed before the second.
 */
package analytics;

import t0.T_2;

public final class SongPairAction implements w0.i {
  public final EventTime song;
  public final int index;
  public final T_2 start;
  public final T_2 end;

  public SongPairAction(int index, EventTime song, T_2 oldPosition,
      T_2 newPosition) {
    this.song = song;
    this.index = index;
    this.start = oldPosition;
    this.end = newPosition;
  }

  @Override
  public final void c(Object listenerObj) {
    ((AnalyticsListener) listenerObj).M(
        index,
        song,
        start,
        end);
  }
}
