package logging;

import android.util.Log;

import java.util.ArrayList;

/**
 * The app's logger: every line goes to each planted LogTree. RiffStudioApplication plants the trees;
 * treeArray is rebuilt under the list lock, so logging threads read a complete snapshot unlocked.
 */
public final class Logger {

  public static final ArrayList trees = new ArrayList();
  public static volatile LogTree[] treeArray = new LogTree[0];

  /** The tree that hands each line to all planted trees. */
  public static final LogTree forest = new LogTree() {
    @Override public void log(final int priority, final String message, final Throwable t) {
      for (final LogTree tree : treeArray) {
        tree.log(priority, message, t);
      }
    }
  };

  /** The same tree under the name the setlist stores log through. */
  public static final LogTree delegate = forest;

  private Logger() {
  }

  /** The short names some callers log by: d and log debug, i info, w warn. */
  public static void d(final String message, final Object... args) {
    debug(message, args);
  }

  public static void log(final String message, final Object... args) {
    debug(message, args);
  }

  public static void logf(final String message, final Object... args) {
    debug(message, args);
  }

  public static void i(final String message, final Object... args) {
    info(message, args);
  }

  public static void w(final String message, final Object... args) {
    warn(message, args);
  }

  public static void debug(final String message, final Object... args) {
    forest.prepareLog(Log.DEBUG, null, message, args);
  }

  public static void info(final String message, final Object... args) {
    forest.prepareLog(Log.INFO, null, message, args);
  }

  public static void warn(final String message, final Object... args) {
    forest.prepareLog(Log.WARN, null, message, args);
  }

  public static void warn(final Throwable t) {
    forest.prepareLog(Log.WARN, t, null);
  }

  public static void error(final String message, final Object... args) {
    forest.prepareLog(Log.ERROR, null, message, args);
  }

  public static void error(final Throwable t) {
    forest.prepareLog(Log.ERROR, t, null);
  }

  /** Logs an error that is also sent to crash reporting (a ReportedException). */
  public static void report(final Throwable t) {
    forest.prepareLog(Log.ERROR, t, null);
  }
}
