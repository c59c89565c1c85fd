/*
 * Delivers one EventTime and boolean pair to an AnalyticsListener, with the stored kind choosing
 * which listener method c() calls.
 */
package analytics;

public final class SongBoolAction implements w0.i {
  public final int kind;
  public final EventTime song;
  public final boolean flag;

  public SongBoolAction(EventTime song, boolean flag, int kind) {
    this.kind = kind;
    this.song = song;
    this.flag = flag;
  }

  @Override
  public final void c(Object listenerObj) {
    // Kinds 0, 1 and 2 call m, k and d; every other value calls B with the same two arguments.
    switch (kind) {
      case 0:
        ((AnalyticsListener) listenerObj).m(
            song,
            flag);
        break;
      case 1:
        ((AnalyticsListener) listenerObj).k(
            song,
            flag);
        break;
      case 2:
        ((AnalyticsListener) listenerObj).d(
            song,
            flag);
        break;
      default:
        ((AnalyticsListener) listenerObj).B(
            song,
            flag);
        break;
    }
  }
}
