/*
 * Checks that the waveform service makes and stores a song's waveform, and that a stored waveform
 * is used instead of a new request. The first test starts from the main screen, plays a song from
 * the setlist and runs the recorded service start by hand, because Robolectric records service
 * starts without running them. It then opens the screen again with the memory cache emptied and
 * expects the stored waveform with no second request. The second test runs the service directly on
 * a file that is loud, then quiet, and reads the stored JSON back from the SnappyDB database to
 * compare loudness per second. Both tests wait for the service to drain its start ids and for the
 * store's executor before they destroy the service.
 */
package net.ralvivik.riffstudio.waveform;

import static net.ralvivik.riffstudio.player.PlayerServiceTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.MainScreenRule;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.TestAudio;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayerFragment;
import app.setlist.SetlistTestSupport;
import app.setlist2.DatabaseHolder;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import com.snappydb.DB;
import com.snappydb.DBFactory;

import java.io.File;
import java.time.Duration;
import java.util.List;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.player.PlayerServiceTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WaveformProcessorServiceTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  /** From the app's start: the song played first gets its waveform made and stored; a second open reads it from the store. */
  @Test
  public void playedSongsWaveformIsMadeStoredAndReadBackOnTheNextOpen() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    PlayerServiceTest.storeSongA(app, 4);
    final SetlistRealm store = SetlistTestSupport.store();
    // Puts song A into the setlist with this uuid so that the main screen shows one row to click.
    SetlistTestSupport.write(store, realm -> realm.where(Setlist.class).equalTo("uuid", "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e").findFirst()
        .getSongs().add(realm.where(Song.class).equalTo("uuid", "A").findFirst()));
    store.close();
    final RiffStudioActivity activity = mainScreen.start(null);
    final PlayerFragment first = activity.playerFragment;
    final RecyclerView rows = SetlistTestSupport.list(activity.setlistFragment.getView());
    // The row list and the playback controller appear asynchronously, so clicking before both
    // exist would fail.
    idleUntil(() -> first.playbackController != null && rows.getChildCount() >= 1);
    PlayerServiceTest.pauseEachSongAsItStarts(first.playbackController);
    rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    // Exactly one request must follow the click; the last check depends on this count staying at 1
    // after the second open.
    idleUntil(() -> waveformRequests(app).size() == 1);
    // Robolectric only records the start: the service runs here as Android would run it
    final Intent request = waveformRequests(app).get(0);
    final ServiceController<WaveformProcessorService> controller = Robolectric.buildService(WaveformProcessorService.class, request);
    // Flags 0 and start id 1, as the first delivery of the recorded intent.
    final WaveformProcessorService service = controller.create().startCommand(0, 1).get();
    idleUntil(() -> service.pendingStartIds.isEmpty());
    // the waveform is written on the store's executor
    service.processingLifecycle.executor.submit(() -> { }).get();
    controller.destroy();
    // The next open starts with an empty memory cache, as after a restart of the app.
    first.audioSessionManager.settings.entries.clear();
    final RiffStudioActivity second = mainScreen.start(null);
    final RecyclerView secondRows = SetlistTestSupport.list(second.setlistFragment.getView());
    idleUntil(() -> secondRows.getChildCount() >= 1);
    secondRows.findViewHolderForAdapterPosition(0).itemView.performClick();
    final WaveformWorkspace workspace = second.playerFragment.binding.workspacePager.getActiveWorkspace();
    // Waits until the active workspace holds a finished waveform, whichever source it came from.
    idleUntil(() -> workspace.renderData != null && workspace.renderData.waveform.state == SongWaveform.FINISHED);
    assertEquals("A", workspace.renderData.waveform.songUuid);
    // Still one request, so the second open read the store and did not start the service again.
    assertEquals(1, waveformRequests(app).size());
  }

  /**
   * Keeps only the recorded service starts whose component is the waveform service, in the order
   * they were started.
   */
  private static List<Intent> waveformRequests(final Application app) {
    return shadowOf(app).getAllStartedServices().stream()
        .filter(intent -> WaveformProcessorService.class.getName().equals(intent.getComponent().getClassName())).toList();
  }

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
    // At most 3000 rounds of 10 ms on the main looper plus 1 ms of real time, for the service's
    // threads to finish every start.
    for (int i = 0; i < 3000 && !service.pendingStartIds.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(1);
    }
    // the waveform is written on the store's executor
    service.processingLifecycle.executor.submit(() -> { }).get();
    controller.destroy();

    final DB db = DBFactory.open(context, "SETLIST_DB");
    // The waveform is stored as JSON under its song uuid and parsed with the store's own Gson.
    final SongWaveform waveform = new DatabaseHolder(context).gson.fromJson(db.get("songWaveform:song-1"), SongWaveform.class);
    db.close();
    assertEquals(SongWaveform.FINISHED, waveform.state);
    // One sample a second at zoom level 1: the first two seconds are loud, the last two quiet.
    final float[] samples = waveform.zoomLevelBlobs[0].samples;
    assertEquals(4, samples.length);
    // With a 40 to 1 amplitude ratio, each loud second must be more than ten times each quiet one,
    // which leaves room for how the samples are summed.
    assertTrue(samples[0] > 10 * samples[3] && samples[1] > 10 * samples[2]);
  }
}
