/*
 * Starts an export of one short WAV song through ExportServiceTest's helpers, then shows an
 * ExportDialog over a plain themed activity and follows the shared ExportProgressState. It checks
 * that the dialog showed partial progress and the background button while the state was 2, and the
 * finished texts once the state is 3. It also checks that Done clears the state, the notification
 * and the dialog.
 */
package net.ralvivik.riffstudio.export;

import static net.ralvivik.riffstudio.export.ExportServiceTest.addSong;
import static net.ralvivik.riffstudio.export.ExportServiceTest.idle;
import static net.ralvivik.riffstudio.export.ExportServiceTest.startExport;
import static net.ralvivik.riffstudio.export.ExportServiceTest.writeWav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.export.ExportDialog;
import app.export.ExportProgressState;

import java.io.File;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportDialogTest {

  @Test
  public void followsTheExportToItsEndAndDoneClearsIt() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    ExportServiceTest.installDevice();
    addSong("song-1", Uri.fromFile(writeWav(new File(app.getCacheDir(), "riff.wav"))), 1.5f);
    final ExportProgressState state = (ExportProgressState) RiffStudioApplication.getComponent().exportState.get();
    startExport(app, state, "song-1", 1);
    // The theme is set before the activity is built so the dialog's views inflate with it.
    app.setTheme(R.style.AppTheme);
    final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
    final ExportDialog dialog = new ExportDialog();
    dialog.show(activity.getSupportFragmentManager(), "fragment_export");
    int shownProgress = 0;
    // At most 3000 idles of 10 ms wait for state 3; while the state is 2 and the dialog has
    // inflated its binding, the highest progress shown is kept.
    for (int i = 0; i < 3000 && state.state != 3; i++) {
      idle(10);
      if (state.state == 2 && dialog.binding != null) {
        shownProgress = Math.max(shownProgress, dialog.binding.progressBar.getProgress());
        assertEquals(View.VISIBLE, dialog.binding.runInBackgroundButton.getVisibility());
      }
    }
    assertEquals(3, state.state);
    // A value strictly between 0 and 100 proves an intermediate progress was shown, not only the
    // start or the end.
    assertTrue("progress " + shownProgress, shownProgress > 0 && shownProgress < 100);
    // Further idling lets the dialog show the finished state.
    idle(300);
    assertEquals("Riff", dialog.binding.statusText.getText().toString());
    assertEquals("Export finished", dialog.binding.detailText.getText().toString());
    assertEquals(100, dialog.binding.progressBar.getProgress());
    assertEquals(View.GONE, dialog.binding.runInBackgroundButton.getVisibility());

    // Done: the state is cleared, the notification removed and the dialog closed.
    assertEquals("Done", dialog.binding.openButton.getText().toString());
    dialog.binding.openButton.performClick();
    idle(0);
    assertEquals(0, state.state);
    // Done must also cancel the notification posted under id 8193.
    assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8193));
    assertFalse(dialog.isAdded());
  }
}
