/*
 * Passes a stored EventTime and String to an AnalyticsListener method chosen by kind; both
 * constructors set the same three fields.
 */
package analytics;

public final class SongStringAction implements w0.i {
  public final int kind;
  public final EventTime song;
  public final String text;

  public SongStringAction(EventTime song, String text, int kind) {
    this.kind = kind;
    this.song = song;
    this.text = text;
  }

  @Override
  public final void c(Object listenerObj) {
    // Kinds 0, 1 and 2 call x, r and C; every other value calls g.
    switch (kind) {
      case 0:
        ((AnalyticsListener) listenerObj).x(song, text);
        break;
      case 1:
        ((AnalyticsListener) listenerObj).r(song, text);
        break;
      case 2:
        ((AnalyticsListener) listenerObj).C(song, text);
        break;
      default:
        ((AnalyticsListener) listenerObj).g(song, text);
        break;
    }
  }

  public SongStringAction(EventTime song, String text, long elapsedMs, long totalDataSizeBytes,
      int kind) {
    this.kind = kind;
    this.song = song;
    this.text = text;
  }
}
