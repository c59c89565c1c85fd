package app.waveform;

import android.content.Context;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Objects;

import net.ralvivik.riffstudio.data.models.SongWaveform;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

import app.renderer.PlaybackRenderer;

/**
 * Turns decoded 16-bit PCM into waveform values. Each frame's channels are averaged and rectified,
 * then folded into a running average that is written once per step.
 */
public final class WaveformAudioProcessor extends PlaybackRenderer {
    public final SongWaveform waveform;
    public int channelCount;
    public int bytesPerFrame;
    public int samplesPerStep;
    public int sampleIndex;
    public int accumulatedCount;

    public float runningAverage;

    public WaveformAudioProcessor(Context ctx, SongWaveform songWaveform) {
        super(ctx);
        waveform = songWaveform;
    }

    @Override
    public final void onOutputFormatChanged(Format inputAudioProcessingInformation, MediaFormat outputFormat) {
        // PCM input (a WAV) skips the codec and comes with no MediaFormat; its Format stands in.
        if (outputFormat == null) {
            outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW,
                    inputAudioProcessingInformation.sampleRate, inputAudioProcessingInformation.channelCount);
        }
        Objects.requireNonNull(outputFormat);
        int sampleRateHz = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        bytesPerFrame = 16 / 8 * channelCount; // 8 bits per byte. 16 bit PCM encoding

        // The last blob is used, so zoomLevelBlobs must not be empty. Integer division: 44100 Hz
        // with 100 samples per second gives 441 frames per step, and a rate below samplesPerSecond
        // gives 0.
        final SongWaveform.ZoomLevelBlob[] blobs = waveform.zoomLevelBlobs;

        // We use the deepest zoom level (best accuracy possible)
        samplesPerStep = sampleRateHz / blobs[blobs.length - 1].samplesPerSecond;
    }

    @Override
    public final boolean processOutputBuffer(long timeUs, long durationUs, MediaCodecAdapter audioSink, ByteBuffer buffer,
                                    int bufferOffsetUs, int bytesRemaining, int outputBufferSize, long sampleCount,
                                    boolean encoderDelay, boolean encoderPadding, Format info)
    {

        if (buffer == null)
            throw new IllegalStateException("should not be null");

        // Counts whole frames only; the bytes of a trailing partial frame are skipped. 4102 bytes
        // of stereo is 1025 frames.
        int bufferLength = (buffer.limit() - buffer.position()) / bytesPerFrame;

        // x % 1 is always 0, so every buffer is read from its first frame
        for (int frame = sampleIndex % 1; frame < bufferLength; frame++, sampleIndex++) {
            float sample = 0;
            // Absolute get(offset) reads leave the buffer position untouched.
            final int baseOffset = buffer.position() + (frame * bytesPerFrame);
            // Get 1 sample for each channel
            for (int channelByte = 0; channelByte < bytesPerFrame; channelByte += 2) {
                final int offset = baseOffset + channelByte;
                int low = (buffer.get(offset) & 0xff); // Little-endian...
                // The signed high byte carries the sign; the low byte is masked so it cannot.
                int high = (buffer.get(offset + 1) << 8);
                final short value = (short) (high | low);
                sample += value / 32768.0f; // -32768 <= Short.MIN_VALUE <= Short.MAX_VALUE <= 32767
            }
            sample /= channelCount;
            // Each channel value lies in [-1, 1), so after averaging and rectifying the result
            // lies in [0, 2]. Two channels at 16384 give (0.5 + 0.5) / 2 × 2 = 1.0.
            sample = Math.abs(sample) * 2;
            // A step is seeded by its first frame and counts up to samplesPerStep. The next frame
            // writes the step and seeds the next one with its own sample, so one value comes out per
            // samplesPerStep frames.
            if (accumulatedCount == 0) {
                runningAverage = sample;
                accumulatedCount++;
            } else if (accumulatedCount < samplesPerStep) {
                runningAverage += (sample - runningAverage) / (accumulatedCount + 1);
                accumulatedCount++;
            } else { // then accumulatedCount == samplesPerStep
                waveform.writeNextSample(runningAverage);
                runningAverage = sample;
                accumulatedCount = 1;
            }
        }

        // Without a codec (PCM input) there is no output buffer to give back.
        if (audioSink != null)
            audioSink.releaseOutputBuffer(bufferOffsetUs, false);
        decoderCounters.renderedOutputBufferCount++;
        return true;
    }

    @Override
    public final void renderToEndOfStream() {
        // Resetting the count means a second call writes nothing.
        if (accumulatedCount > 0) { // Writes the last bit that wasn't written if it happens to be no multiple of samplesPerSecond
            waveform.writeNextSample(runningAverage);
            accumulatedCount = 0;
        }
    }
}
