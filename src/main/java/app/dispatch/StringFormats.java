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

  /** The prefix followed by the value, for messages such as "bad param: 7". */
  public static String describe(int value, String prefix) {
    return prefix + value;
  }
}
