/*
 * Checks the waveform loader against a JSON waveform written straight into the manager's database.
 * One LoadTask asks for the stored song and one for a song with nothing stored; their callbacks
 * fill a two-slot array once the main looper runs. The stored song's sample must come back, the
 * same object must sit in the manager's cache, and the missing song must yield null.
 */
package app.setlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.waveform.CacheMap;

import net.ralvivik.riffstudio.data.models.SongWaveform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {

  /** The player's waveform loader: what is stored comes to the main thread and into the cache; a song without one gets null. */
  @Test
  public void storedWaveformIsLoadedAndCached() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final SetlistDbManager repository = new SetlistDbManager(context, new DatabaseHolder(context), new CacheMap());
    repository.open();
    // A waiting-state waveform with one sample of 0.5, stored as JSON under the "songWaveform:"
    // key for song-1; song-2 has no entry.
    final SongWaveform stored = SongWaveform.createInWaitingState("song-1", "content://media/1", 3000);
    stored.writeNextSample(0.5F);
    repository.dbHolder.db.put("songWaveform:song-1", repository.dbHolder.gson.toJson(stored));

    final Object[] results = new Object[2];
    // run() is called on the test thread; the results slots are read only after the looper idles
    // below.
    new LoadTask(repository, "song-1", result -> results[0] = result, 12).run();
    new LoadTask(repository, "song-2", result -> results[1] = result, 12).run();
    shadowOf(Looper.getMainLooper()).idle();
    // The manager is closed before the checks; the cache entry is still asserted afterwards.
    repository.close();

    final SongWaveform loaded = (SongWaveform) results[0];
    assertEquals(0.5F, loaded.getMaxLevelBlob().samples[0], 0F);
    // assertSame requires the exact instance passed to the callback, not an equal copy.
    assertSame(loaded, repository.settings.entries.get("song-1"));
    assertNull(results[1]);
  }
}
