/*
 * Computes a song waveform by having the player run through the audio once and reporting the
 * outcome to a callback. The inner listener reacts to player events. On the first ready state
 * while paused, it corrects the waveform's duration if needed, sets the waveform's state to 1,
 * turns playWhenReady on and starts a timer. When playback ends, it logs the elapsed time, sends
 * message 314 to messageTarget, reports success and then releases. On a player error it reports
 * failure and releases. callback must be a WaveformLoader, and waveform and player must be
 * non-null when events arrive.
 */
package net.ralvivik.riffstudio.waveform;

import c.d.a.b.e_2;
import c.d.a.b.g_2;

import com.google.android.exoplayer2.ExoPlaybackException;

import m.a.a_2;

import net.ralvivik.riffstudio.player.exo.MediaSourceProvider;
import net.ralvivik.riffstudio.player.exo.PlayerEventAdapter;
import net.ralvivik.riffstudio.processing.WaveformComponent;
import net.ralvivik.riffstudio.processing.WaveformLoader;

import java.util.concurrent.TimeUnit;

import net.ralvivik.riffstudio.data.models.SongWaveform;

public class WaveformProcessor {
    public interface WaveformCallback {}

    /**
     * One instance is kept so that release can hand the same listener object back to the player.
     */
    public final PlayerListener listener = new PlayerListener();

    public final MediaSourceProvider mediaSource;
    public e_2 player;
    public WaveformComponent messageTarget;
    public WaveformCallback callback;
    public SongWaveform waveform;
    /**
     * Set when playback is started, and read when playback ends to time the run.
     */
    public long startTimeNanos;

    public WaveformProcessor(MediaSourceProvider mediaSource) {
        this.mediaSource = mediaSource;
    }

    // LOGIC ====================================================================

    public static void release(WaveformProcessor wp) {
        // The fields are cleared after release, so a second call only logs.
        if (wp.player == null) {
            a_2.d.b("Processor has already been released");
        } else {
            ((g_2) wp.player).a(wp.listener);
            ((g_2) wp.player).f();
            wp.player = null;
            wp.messageTarget = null;
            wp.callback = null;
            wp.waveform = null;
        }
    }

    // INNER CLASSES ============================================================

    public static class ProcessingException extends Exception {
        public ProcessingException(String message) {super(message);}
        public ProcessingException(Throwable cause) {super(cause);}
    }

    public class PlayerListener extends PlayerEventAdapter {
        // PlayerEventListener ==================================================

        @Override public void a(ExoPlaybackException error) {
            a_2.d.b("onPlayerError - error=%s", error);

            try {
                ((WaveformLoader) callback).onFailure(waveform, new ProcessingException(error));
            } finally {
                // Being in finally, release runs even if onFailure throws.
                release(WaveformProcessor.this);
            }
        }

        @Override public void a(boolean playWhenReady, int playbackState) {
            a_2.d.a("onPlayerStateChanged - playWhenReady=%b, playbackState=%d",
                    playWhenReady, playbackState);

            // 3 = player ready, 4 = playback ended
            if (!playWhenReady && playbackState == 3) {
                // The long from c() is narrowed to int before it is used as the waveform's
                // duration.
                final int duration = (int) ((g_2) player).c();
                a_2.d.a("Got to STATE_READY. Setting playWhenReady (duration=%d)", ((g_2) player).c());

                if (waveform.isDurationInvalid()) {
                    a_2.d.c("Duration was invalid, calling reInitWithDuration");
                    waveform.reInitWithDuration(duration);
                }

                waveform.state = 1;
                ((g_2) player).a(true);
                startTimeNanos = System.nanoTime();
            } else if (playWhenReady && playbackState == 4) {
                final long runningTimeNanos = System.nanoTime() - startTimeNanos;
                // The time is truncated to whole milliseconds first: 1,500,900,000 ns becomes 1500
                // ms, logged as 1.50 seconds.
                final float sec = TimeUnit.NANOSECONDS.toMillis(runningTimeNanos) / 1000f;
                a_2.d.a("Got to STATE_ENDED. Processing completed in %.2f seconds.", sec);

                try {
                    // 314: tells the target that the audio has finished
                    ((g_2) player).a(new e_2.b_2[]{new e_2.b_2(messageTarget, 314, null)});
                    ((WaveformLoader) callback).onSuccess(waveform);
                } finally {
                    // Release runs even if sending the message or onSuccess throws.
                    release(WaveformProcessor.this);
                }
            }
        }

    }
}
