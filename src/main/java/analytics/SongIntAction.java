/*
 * Holds an EventTime, an int value and a kind, and c() passes the EventTime and value to the
 * AnalyticsListener method that kind selects. Three constructors set kind differently, so the
 * constructor a caller uses decides which method receives the value.
 */
package analytics;

import t0.F_2;

public final class SongIntAction implements w0.i {
  public final int kind;
  public final EventTime song;
  public final int value;

  public SongIntAction(int value, long time, EventTime song) {
    // Kind is fixed at 2, so c() calls z.
    this.kind = 2;
    this.song = song;
    this.value = value;
  }

  @Override
  public final void c(Object listenerObj) {
    // Kinds 0 through 5 call R, G, z, j, A and e; anything else calls K.
    switch (kind) {
      case 0:
        ((AnalyticsListener) listenerObj).R(
            song,
            value);
        break;
      case 1:
        ((AnalyticsListener) listenerObj).G(
            song,
            value);
        break;
      case 2:
        ((AnalyticsListener) listenerObj).z(
            song,
            value);
        break;
      case 3:
        ((AnalyticsListener) listenerObj).j(
            song,
            value);
        break;
      case 4:
        ((AnalyticsListener) listenerObj).A(
            song,
            value);
        break;
      case 5:
        ((AnalyticsListener) listenerObj).e(
            song,
            value);
        break;
      default:
        ((AnalyticsListener) listenerObj).K(
            song,
            value);
        break;
    }
  }

  public SongIntAction(EventTime song, int value, int kind) {
    this.kind = kind;
    this.song = song;
    this.value = value;
  }

  public SongIntAction(EventTime song, F_2 songHandle, int value) {
    // Kind is fixed at 0, so c() calls R.
    this.kind = 0;
    this.song = song;
    this.value = value;
  }
}
