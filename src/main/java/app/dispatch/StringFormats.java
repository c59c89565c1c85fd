package app.dispatch;

/**
 * Small checks the bindings call on values they are handed.
 */
public final class StringFormats {
  private StringFormats() {
  }

  /** The value itself; a missing value throws NullPointerException. */
  public static Object requireValue(Object value) {
    if (value == null) {
      throw new NullPointerException("value");
    }
    return value;
  }

  /** Player status 1 (playing) or 2 (paused): there is a song in the player. */
  public static boolean isPlayingOrPaused(int status) {
    return status == 1 || status == 2;
  }
}
