/*
 * Checks that the waveform database counts nested opens and keeps data across a full close. It
 * opens twice and closes once, writes a waveform as JSON, closes again, and expects the database
 * field to be null. A new open must then read back the same JSON with its uri and duration intact.
 */
package app.setlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import app.waveform.CacheMap;
import net.ralvivik.riffstudio.data.models.SongWaveform;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetlistDbManagerTest {

  @Test
  public void waveformStoredAsJsonOutlivesClose() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final SetlistDbManager manager = new SetlistDbManager(context, new DatabaseHolder(context), new CacheMap());
    manager.open();
    manager.open();
    manager.close();
    // Still open: the second open is balanced, the first is not.
    final SongWaveform waveform = SongWaveform.createInWaitingState("song-1", "content://media/1", 3000);
    manager.dbHolder.db.put("songWaveform:song-1", manager.dbHolder.gson.toJson(waveform));
    // This close matches the first open, so the database is released and its field set to null.
    manager.close();
    assertNull(manager.dbHolder.db);

    manager.open();
    // Reopening reads the entry written before the full close, so it was persisted and not only
    // held in memory.
    final SongWaveform read = manager.dbHolder.gson.fromJson(manager.dbHolder.db.get("songWaveform:song-1"), SongWaveform.class);
    manager.close();
    assertNotNull(read);
    assertEquals("content://media/1", read.songUri);
    assertEquals(3000, read.durationMs);
  }
}
