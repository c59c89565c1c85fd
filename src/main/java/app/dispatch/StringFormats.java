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

  /** A pitch ratio in semitones: 2 is 12, 0.5 is -12. */
  public static float semitones(float ratio) {
    return (float) (12.0 * Math.log(ratio) / Math.log(2.0));
  }

  /** The prefix followed by the value, for messages such as "bad param: 7". */
  public static String describe(int value, String prefix) {
    return prefix + value;
  }
}
