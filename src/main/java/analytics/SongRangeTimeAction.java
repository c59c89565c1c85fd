/*
 * Forwards an EventTime, an int index and two long values to the listener's h method in that
 * order.
 */
package analytics;

public final class SongRangeTimeAction implements w0.i {
  public final EventTime song;
  public final int index;
  public final long start;
  public final long end;

  public SongRangeTimeAction(EventTime song, int index, long target, long start) {
    this.song = song;
    this.index = index;
    // The third constructor argument becomes start and the fourth becomes end, whatever their
    // parameter names.
    this.start = target;
    this.end = start;
  }

  @Override
  public final void c(Object listenerObj) {
    ((AnalyticsListener) listenerObj).h(
        song,
        index,
        start,
        end);
  }
}
