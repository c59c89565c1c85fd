/*
 * Sends a stored EventTime and t0.p_2 value to an AnalyticsListener, with the stored kind choosing
 * the method.
 */
package analytics;

public final class SongRangeAction implements w0.i {
  public final int kind;
  public final EventTime song;
  public final t0.p_2 range;

  public SongRangeAction(EventTime song, t0.p_2 range, A0.i playerHolder, int kind) {
    this.kind = kind;
    this.song = song;
    this.range = range;
  }

  @Override
  public final void c(Object listenerObj) {
    // Kind 0 calls q; any other value calls F.
    switch (kind) {
      case 0:
        ((AnalyticsListener) listenerObj).q(
            song,
            range);
        break;
      default:
        ((AnalyticsListener) listenerObj).F(
            song,
            range);
        break;
    }
  }
}
