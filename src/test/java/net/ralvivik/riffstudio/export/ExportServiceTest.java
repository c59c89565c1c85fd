/*
 * Runs the export service end to end under Robolectric against a fake device: an in-memory media
 * store provider and a raw PCM decoder that copies input to output. A 10 s WAV is stored as a song
 * at speed 2. The service is started the way the setlist starts it, and the main looper is idled
 * with short real sleeps until the shared ExportProgressState reaches 3. The test then walks the
 * published file's MP3 frame headers. A second export, of a song whose file is missing, checks the
 * cancel path.
 */
package net.ralvivik.riffstudio.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.TestAudio;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import app.export.ExportProgressState;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportServiceTest {

  /** The device's media store: rows kept in memory, each row's file in the cache dir. */
  public static final class MediaStoreProvider extends ContentProvider {
    /**
     * Keyed by the uri that insert returned; update looks the row up here, so it expects a uri
     * from an earlier insert.
     */
    final Map<Uri, ContentValues> rows = new HashMap<>();

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
      // Ids follow the row count and nothing is ever deleted, so the first insert gives <uri>/1
      // and the second <uri>/2. The values are copied, so later changes to the caller's object
      // don't reach the row.
      final Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
      rows.put(row, new ContentValues(values));
      return row;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      // Merges rather than replaces, so a later value such as is_pending sits beside the display
      // name given at insert.
      rows.get(uri).putAll(values);
      return 1;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // The encoded audio is written through this descriptor; the mode string, for example "w",
      // picks read or write access.
      return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Row <uri>/1 maps to cache file media-1, so the test can read exactly the bytes written for a
     * row.
     */
    File file(Uri uri) { return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment()); }

    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    /**
     * Every row reports audio/mpeg, whatever the uri.
     */
    @Override public String getType(Uri uri) { return "audio/mpeg"; }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private MediaStoreProvider mediaStore;

  /** What a device has: the media store's provider and a PCM decoder that hands the samples through. */
  static MediaStoreProvider installDevice() {
    // Songs go to this test's Realm file, not to one an earlier test configured.
    SetlistRealm.initialized = false;
    // A decoder format whose mime is audio/raw, so the codec list offers this codec for raw PCM.
    final MediaFormat raw = new MediaFormat();
    raw.setString(MediaFormat.KEY_MIME, "audio/raw");
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.raw.decoder")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build()).build());
    // The callback copies each input buffer to the output unchanged, so the decoded samples are
    // the WAV's own; both buffers hold 65536 bytes.
    ShadowMediaCodec.addDecoder("c2.android.raw.decoder", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
    // Registered under "media", the platform media store's authority, so the export's inserts and
    // file opens land in this provider.
    return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
  }

  @Before
  public void setUp() {
    mediaStore = installDevice();
  }

  /** The player works on its own threads: they get a moment of real time as the clock moves. */
  static void idle(long millis) throws InterruptedException {
    // The real 1 ms sleep lets background threads run; idleFor on its own only advances the main
    // looper's simulated clock.
    Thread.sleep(1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static void addSong(String uuid, Uri uri, float speed) throws InterruptedException {
    final SetlistRealm store = new SetlistRealm();
    store.open();
    store.realm.executeTransactionAsync(realm -> {
      final Song song = realm.createObject(Song.class, uuid);
      song.title = "Riff";
      song.artist = "Band";
      song.uri = uri.toString();
      song.duration = 10000;
      song.speed = speed;
    }, null, null);
    // Runs the main looper so the queued asynchronous write is handled before the store is closed.
    idle(0);
    store.close();
  }

  /** 10 s of a 440 Hz tone, 44.1 kHz 16-bit stereo: long enough for a few progress reports. */
  static File writeWav(File wav) throws IOException {
    // 441000 frames at 44100 Hz make 10 s; amplitude 8000 stays well inside the 16-bit range.
    return TestAudio.writeWav(wav, 44100, 2, 441000, i -> 8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
  }

  /** What the setlist's export action does: state 1 with the song, then command 0. */
  static void startExport(Context context, ExportProgressState state, String songUuid, int startId) {
    state.setState(1);
    state.setSongUuid(songUuid);
    state.progress = 0.0f;
    final Intent intent = new Intent(context, ExportService.class).putExtra("net.example.riffstudio.extra.COMMAND", 0);
    // The startId is passed through, so each export is a distinct start of the service.
    Robolectric.buildService(ExportService.class, intent).create().startCommand(0, startId);
  }

  @Test
  public void exportsTheSongAtItsSpeedToMp3AndAMissingFileEndsInTheCancelledError() throws Exception {
    // Speed 2 halves the 10 s song, so the output should last about 5 s.
    addSong("song-1", Uri.fromFile(writeWav(new File(app.getCacheDir(), "riff.wav"))), 2.0f);
    final ExportProgressState state = (ExportProgressState) RiffStudioApplication.getComponent().exportState.get();
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    startExport(app, state, "song-1", 1);
    int notifiedProgress = 0;
    // At most 3000 rounds of 10 ms, 30 s of simulated time, stopping as soon as state 3 is
    // reached.
    for (int i = 0; i < 3000 && state.state != 3; i++) {
      idle(10);
      final Notification running = shadowOf(notifications).getNotification(8193);
      // Progress counts only while state is 2, so a notification seen before or after the run
      // doesn't raise the maximum.
      if (running != null && state.state == 2) {
        notifiedProgress = Math.max(notifiedProgress, running.extras.getInt(Notification.EXTRA_PROGRESS));
      }
    }
    assertEquals(3, state.state);
    assertTrue("progress " + notifiedProgress, notifiedProgress > 0);
    final Notification finished = shadowOf(notifications).getNotification(8193);
    assertEquals("Export finished", finished.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Riff - Band", finished.extras.getString(Notification.EXTRA_TEXT));
    // The finished export adds one to the completed count in the rating store.
    assertEquals(1, app.getSharedPreferences("RateRecordStore", Context.MODE_PRIVATE).getInt("EXPORTS_COMPLETED", 0));

    // The row is published, and its file is MPEG-1 Layer III frames at 192 kbps lasting the song's
    // 10 s at speed 2: 5 s is 191.4 frames of 1152 samples, plus the encoder's delay.
    final Uri row = state.outputFile;
    // The row is the uri the service left in state.outputFile; is_pending 0 means the file is no
    // longer pending.
    assertEquals(0, (int) mediaStore.rows.get(row).getAsInteger("is_pending"));
    assertEquals("Riff - Band", mediaStore.rows.get(row).getAsString("_display_name"));
    final byte[] mp3 = Files.readAllBytes(mediaStore.file(row).toPath());
    int pos = 0;
    int frames = 0;
    // Each frame starts with 0xff, then 0xfa or 0xfb, the MPEG-1 Layer III sync with the
    // protection bit masked out. The walk stops at the first bytes that aren't a header, such as a
    // trailing tag.
    while (pos + 4 <= mp3.length && (mp3[pos] & 0xff) == 0xff && (mp3[pos + 1] & 0xfe) == 0xfa) {
      // Bitrate index 0xb in the third byte's high nibble is 192 kbps for MPEG-1 Layer III.
      assertEquals(0xb, (mp3[pos + 2] & 0xf0) >> 4);
      // Frame length is 144 × bitrate / sample rate plus the padding bit: 144 × 192000 / 44100 is
      // 626 by integer division, so each frame is 626 or 627 bytes.
      pos += 144 * 192000 / 44100 + ((mp3[pos + 2] & 0x02) >> 1);
      frames++;
    }
    // 5 s × 44100 / 1152 is about 191.4 frames; the upper bound leaves room for the encoder's
    // delay frames.
    assertTrue("frames " + frames, frames >= 191 && frames <= 194);

    // A finished export counts as idle: the next one, of a song whose file is gone, ends in the error.
    addSong("song-2", Uri.fromFile(new File(app.getCacheDir(), "gone.wav")), 1.0f);
    // A new start of the same service class with startId 2, while the state still holds song-1's
    // finished state 3.
    startExport(app, state, "song-2", 2);
    // Waits for state 0, the state a failed export falls back to.
    for (int i = 0; i < 3000 && state.state != 0; i++) {
      idle(10);
    }
    assertEquals(0, state.state);
    assertNull(state.songUuid);
    // The export notification is removed, and a toast reports the cancellation instead.
    assertNull(shadowOf(notifications).getNotification(8193));
    assertEquals("Export canceled", ShadowToast.getTextOfLatestToast());
  }
}
