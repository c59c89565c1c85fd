/*
 * Forwards its stored EventTime, boolean and int unchanged, in that order, to the listener's J
 * method whenever c() is called.
 */
package analytics;

public final class SongBoolIntAction implements w0.i {
  public final EventTime song;
  public final boolean flag;
  public final int index;

  public SongBoolIntAction(EventTime song, boolean flag, int index) {
    this.song = song;
    this.flag = flag;
    this.index = index;
  }

  @Override
  public final void c(Object listenerObj) {
    ((AnalyticsListener) listenerObj).J(
        song,
        flag,
        index);
  }
}
