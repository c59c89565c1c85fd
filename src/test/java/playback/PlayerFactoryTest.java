/*
 * Plays a 2 s, 440 Hz WAV through an ExoPlayer built on the main looper with PlayerFactory as its
 * renderers factory, at speed 2.0 and pitch 1.5. The player is driven by idling the main looper
 * until playback ends or fails. A Robolectric audio track listener counts the bytes written. The
 * test checks that playback ended at the file's 2000 ms, that the playback parameters held, and
 * that about half the input bytes reached the track.
 */
package playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.TestAudio;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.engine.PsTsAudioProcessor;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {

  @Test
  public void playsWavToEndAtDoubleSpeed() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    int rate = 44100;
    // 2 s at 44100 Hz gives 88200 frames.
    int frames = rate * 2;
    File wav = TestAudio.writeWav(new File(ctx.getCacheDir(), "tone.wav"), rate, 1, frames,
        i -> Math.sin(2 * Math.PI * 440 * i / rate) * 12000);

    PsTsAudioProcessor config = new PsTsAudioProcessor();
    // The processor starts configured with engine 1 and is then switched to 0 through
    // setEngineType, so playback runs after an engine change.
    config.engineType = 1;
    config.engine = PsTsAudioProcessor.createEngine(1);
    config.setEngineType(0);
    ExoPlayer player = new ExoPlayer.Builder(ctx).setLooper(Looper.getMainLooper())
        .setRenderersFactory(new PlayerFactory(ctx, config)).build();
    final long[] written = new long[1];
    // Adds each buffer's length, so written counts bytes, not frames.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> written[0] += data.length);
    player.setPlaybackParameters(new PlaybackParameters(2.0f, 1.5f));
    player.setMediaItem(MediaItem.fromUri(Uri.fromFile(wav)));
    player.prepare();
    player.setPlayWhenReady(true);
    // At most 1500 rounds of 10 ms of looper time, stopping early on the end of playback or a
    // player error.
    for (int i = 0; i < 1500 && player.getPlaybackState() != Player.STATE_ENDED
        && player.getPlayerError() == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
    assertEquals(Player.STATE_ENDED, player.getPlaybackState());
    // The position is in media time, so it ends near 2000 ms whatever the speed, within 50 ms.
    assertEquals(2000, player.getCurrentPosition(), 50);
    assertEquals(new PlaybackParameters(2.0f, 1.5f), player.getPlaybackParameters());
    // Sonic time-stretched 2 s of 16-bit mono into about 1 s before it reached the audio track.
    assertEquals(rate * 2, written[0], rate / 5);
    player.release();
  }
}
