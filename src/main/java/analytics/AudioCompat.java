/*
 * Wraps Android audio calls in static helpers, so callers can build an AudioTrack in stream
 * transfer mode, route it to a device taken from the AudioManager's output list, set its playback
 * fallback and feed it buffers without blocking.
 */
package analytics;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;

import java.nio.ByteBuffer;

public abstract class AudioCompat {
    public static PlaybackParams audioFallbackMode(PlaybackParams params) {
        // The setter returns the same PlaybackParams, so the result can be chained; FAIL mode
        // makes unsupported playback settings fail instead of being degraded.
        return params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_FAIL);
    }

    public static int writeBuffer(AudioTrack track, ByteBuffer buffer, int size, long ts) {
        // The non-blocking write may accept fewer than size bytes, even zero, and returns that
        // count or a negative error code, so callers must resend the remainder.
        return track.write(buffer, size, AudioTrack.WRITE_NON_BLOCKING, ts);
    }

    public static PlaybackParams newPlaybackParams() {
        return new PlaybackParams();
    }

    public static AudioTrack.Builder newTrackBuilder() {
        return new AudioTrack.Builder();
    }

    public static AudioTrack.Builder streamTransferMode(AudioTrack.Builder builder) {
        return builder.setTransferMode(AudioTrack.MODE_STREAM);
    }

    public static void applyPreferredDevice(AudioTrack track, AudioDeviceInfo device) {
        track.setPreferredDevice(device);
    }

    public static AudioDeviceInfo[] getOutputDevices(AudioManager am) {
        return am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }
}
