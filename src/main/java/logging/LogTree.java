package logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One destination of the app's log lines. The message is formatted with its arguments once, and a
 * throwable's stack trace is appended to it.
 */
public abstract class LogTree {

  public abstract void log(int priority, String message, Throwable t);

  public final void prepareLog(final int priority, final Throwable t, final String message, final Object... args) {
    String text = message;
    if (text != null && args != null && args.length > 0) {
      text = String.format(text, args);
    }
    if (t != null) {
      final StringWriter trace = new StringWriter();
      t.printStackTrace(new PrintWriter(trace, false));
      text = text == null || text.isEmpty() ? trace.toString() : text + "\n" + trace;
    }
    if (text == null) {
      return;
    }
    log(priority, text, t);
  }

  public final void error(final Throwable t, final String message, final Object... args) {
    prepareLog(Log.ERROR, t, message, args);
  }
}
