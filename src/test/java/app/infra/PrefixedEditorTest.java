/*
 * Checks that PrefixedEditor stores each key as its prefix joined straight to the name, and that
 * clear() removes only the prefixed keys from the shared file.
 */
package app.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefixedEditorTest {

  @Test
  public void writesUnderPrefixAndClearsOnlyItsOwnKeys() {
    SharedPreferences prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("riffStudioPreferences", Context.MODE_PRIVATE);
    // A key without the prefix, written first so the later clear() can be shown to leave it.
    prefs.edit().putString("OTHER_KEY", "kept").commit();

    new PrefixedEditor(prefs, "PICKER_ACTIVITY").putString("LAST_SEARCH_QUERY", "riff").putInt("N", 3).commit();
    // Prefix PICKER_ACTIVITY plus N gives PICKER_ACTIVITYN.
    assertEquals("riff", prefs.getString("PICKER_ACTIVITYLAST_SEARCH_QUERY", null));
    assertEquals(3, prefs.getInt("PICKER_ACTIVITYN", 0));

    new PrefixedEditor(prefs, "PICKER_ACTIVITY").clear().commit();
    assertFalse(prefs.contains("PICKER_ACTIVITYLAST_SEARCH_QUERY"));
    assertTrue(prefs.contains("OTHER_KEY"));
  }
}
