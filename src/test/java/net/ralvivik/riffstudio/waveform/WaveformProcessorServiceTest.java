package net.ralvivik.riffstudio.waveform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.TestAudio;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.setlist2.DatabaseHolder;

import com.snappydb.DB;
import com.snappydb.DBFactory;

import java.io.File;
import java.time.Duration;

import net.ralvivik.riffstudio.data.models.SongWaveform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WaveformProcessorServiceTest {

  @Test
  public void storedWaveformIsLoudWhereTheSongIsLoud() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    // 4 s at 8 kHz: loud for 2 s, then quiet.
    final int rate = 8000;
    final File wav = TestAudio.writeWav(new File(context.getCacheDir(), "loud-quiet.wav"), rate, 1, rate * 4,
        i -> (i < rate * 2 ? 20000 : 500) * Math.sin(i / 5.0));

    final Intent intent = new Intent(context, WaveformProcessorService.class)
        .putExtra("net.ralvivik.riffstudio.extra.SONG_UUID", "song-1")
        .putExtra("net.ralvivik.riffstudio.extra.SONG_URI", wav.toURI().toString())
        .putExtra("net.ralvivik.riffstudio.extra.SONG_DURATION_MS", 4000);
    final ServiceController<WaveformProcessorService> controller = Robolectric.buildService(WaveformProcessorService.class, intent);
    final WaveformProcessorService service = controller.create().startCommand(0, 1).get();
    for (int i = 0; i < 3000 && !service.pendingStartIds.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(1);
    }
    controller.destroy();

    final DB db = DBFactory.open(context, "SETLIST_DB");
    final SongWaveform waveform = new DatabaseHolder(context).gson.fromJson(db.get("songWaveform:song-1"), SongWaveform.class);
    db.close();
    assertEquals(SongWaveform.FINISHED, waveform.state);
    // One sample a second at zoom level 1: the first two seconds are loud, the last two quiet.
    final float[] samples = waveform.zoomLevelBlobs[0].samples;
    assertEquals(4, samples.length);
    assertTrue(samples[0] > 10 * samples[3] && samples[1] > 10 * samples[2]);
  }
}
