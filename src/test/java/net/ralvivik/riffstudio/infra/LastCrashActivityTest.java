/*
 * Checks that the last-crash screen shows a placeholder before any crash and, once the default
 * handler has received one, a timestamp followed by the stack trace.
 */
package net.ralvivik.riffstudio.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import net.ralvivik.riffstudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastCrashActivityTest {

  /**
   * Builds a fresh activity on each call, so the second read picks up what the handler stored.
   */
  private static String shown() {
    final LastCrashActivity activity = Robolectric.buildActivity(LastCrashActivity.class).setup().get();
    return ((TextView) activity.findViewById(R.id.crashText)).getText().toString();
  }

  /** The screen shows the date and stack trace the installed crash handler stored. */
  @Test
  public void showsTheCapturedCrash() {
    assertEquals("No last stack trace recorded", shown());
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    final String shown = shown();
    // (?s) lets .* cross line breaks; a blank line separates the date from the trace, whose frames
    // are indented four spaces.
    assertTrue(shown, shown.matches("(?s)\\w{3}, \\d+ \\w{3} \\d{4} \\d\\d:\\d\\d:\\d\\d .*\n\njava.lang.IllegalStateException: boom\n    at .*"));
  }
}
