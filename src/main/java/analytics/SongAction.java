/*
 * Holds an EventTime and an int kind, and c() casts its argument to AnalyticsListener and calls
 * the one listener method that kind picks, passing the EventTime.
 */
package analytics;

public final class SongAction implements w0.i {
  public final int kind;
  public final EventTime song;

  public SongAction(EventTime song, int kind) {
    this.kind = kind;
    this.song = song;
  }

  @Override
  public final void c(Object listenerObj) {
    // Kinds 0 to 5 map to O, p, n, i, H and b; any other value, negative ones included, calls D.
    switch (kind) {
      case 0:
        ((AnalyticsListener) listenerObj).O(song);
        break;
      case 1:
        ((AnalyticsListener) listenerObj).p(song);
        break;
      case 2:
        ((AnalyticsListener) listenerObj).n(song);
        break;
      case 3:
        ((AnalyticsListener) listenerObj).i(song);
        break;
      case 4:
        ((AnalyticsListener) listenerObj).H(song);
        break;
      case 5:
        ((AnalyticsListener) listenerObj).b(song);
        break;
      default:
        ((AnalyticsListener) listenerObj).D(song);
        break;
    }
  }

  public SongAction(EventTime song, A0.h_2 playerRef, int kind) {
    this.kind = kind;
    this.song = song;
  }
}
