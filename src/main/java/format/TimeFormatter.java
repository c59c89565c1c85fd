package format;

/**
 * Writes a time as minutes and two-digit seconds ("1:05"), and keeps the last minute and second
 * shown, with a builder to reuse, so a time label is rebuilt only when its text changes.
 */
public final class TimeFormatter {

  public final StringBuilder builder = new StringBuilder(9);
  public long lastMinutes = -1;
  public long lastSeconds = -1;

  /** Appends minutes, a colon and the seconds padded to two digits. */
  public static void appendMinutesSeconds(StringBuilder sb, long minutes, long seconds) {
    sb.append(minutes).append(':');
    if (seconds < 10) {
      sb.append('0');
    }
    sb.append(seconds);
  }
}
