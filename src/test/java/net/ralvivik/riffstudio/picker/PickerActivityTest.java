/*
 * Drives the picker activity against a fake media store that returns two songs and filters them by
 * a search argument. The test waits for both songs and types a query. It checks that the first
 * result cursor was closed and that the query was saved in the picker's scoped preferences. It
 * then taps the one remaining row and reads the AudioFile handed back in the activity result.
 */
package net.ralvivik.riffstudio.picker;

import static app.setlist.SetlistTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.audio.AudioFile;
import app.infra.RiffPreferences;
import app.picker.PickerAdapter;
import java.util.ArrayList;
import java.util.List;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picker lists and searches the device's songs and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class PickerActivityTest {

  /** The device's media store: two songs, filtered by the picker's LIKE pattern. */
  public static final class MediaProvider extends ContentProvider {
    /**
     * Each row holds twelve values, and MatrixCursor.addRow needs exactly one value per column, so
     * the picker's projection must ask for twelve columns in this order.
     */
    private static final Object[][] SONGS = {
        {1L, 10L, 20L, "riff.mp3", "Riff One", "The Band", "Demos", 1, "audio/mpeg", "/music/riff.mp3", "180000", "4000"},
        {2L, 11L, 21L, "tune.mp3", "Other Tune", "Someone", "Live", 2, "audio/mpeg", "/music/tune.mp3", "200000", "5000"}};
    /**
     * Every cursor handed out is kept, so the test can check afterwards whether the picker closed
     * it.
     */
    static final List<Cursor> OPENED = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // The columns come from the caller's projection, so the row arrays above must match its
      // length and order.
      final MatrixCursor cursor = new MatrixCursor(projection);
      OPENED.add(cursor);
      for (final Object[] song : SONGS) {
        // With no arguments every song matches; otherwise the LIKE wildcards are stripped from the
        // first argument, so "%riff%" becomes "riff".
        final String pattern = args == null ? "" : args[0].replace("%", "").toLowerCase();
        // Matches case-insensitively against file name, title, artist and album joined by spaces:
        // "riff" hits song 1's "riff.mp3 Riff One The Band Demos" and not song 2.
        if ((song[3] + " " + song[4] + " " + song[5] + " " + song[6]).toLowerCase().contains(pattern)) {
          cursor.addRow(song);
        }
      }
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Test
  public void theSearchedSongIsHandedBackAndTheQueryKept() {
    // The audio read permission is granted up front so the picker can query the media store.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    // Registered under MediaStore.AUTHORITY, so the picker's media store queries reach this
    // provider.
    Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    final PickerActivity picker = Robolectric.buildActivity(PickerActivity.class).setup().get();
    // Before any search, both songs are listed.
    waitFor(() -> picker.adapter.getItemCount() == 2);

    picker.binding.editText.setText("riff");
    // Waits until the adapter and the laid-out list both show the single match, so the row's view
    // holder exists.
    waitFor(() -> picker.adapter.getItemCount() == 1 && picker.binding.recyclerView.getChildCount() == 1);
    // the first search's cursor is released
    assertTrue(MediaProvider.OPENED.get(0).isClosed());
    final RiffPreferences preferences = (RiffPreferences) RiffStudioApplication.getComponent().loggerProvider.get();
    // The search text is saved under the picker's own preference scope.
    assertEquals("riff", preferences.getScopedPreferences("PICKER_ACTIVITY").getString("LAST_SEARCH_QUERY", null));
    final PickerAdapter.ResultHolder row = (PickerAdapter.ResultHolder) picker.binding.recyclerView.findViewHolderForAdapterPosition(0);
    assertEquals("Riff One", row.binding.titleView.getText().toString());

    row.binding.container.performClick();
    assertTrue(picker.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    final AudioFile picked = shadowOf(picker).getResultIntent().getParcelableExtra("AUDIO_RESULT");
    assertEquals("Riff One", picked.title);
    // The uri is the external audio uri plus id 1, the first value in song 1's row.
    assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), picked.uri);
  }
}
