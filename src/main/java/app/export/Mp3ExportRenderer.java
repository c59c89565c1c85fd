/*
 * A renderer that encodes decoded PCM to MP3 with AndroidLame and writes it to the export stream.
 * For each new decoder format, onOutputFormatChanged sets up the encoder with ID3 tags and a speed
 * and volume engine. processOutputBuffer passes each decoded buffer through the engine when it is
 * active, encodes and writes the result, and posts progress when asked. renderToEndOfStream writes
 * the encoder's remaining bytes, and onDisabled frees the encoder and the engine. pcmBuffer and
 * mp3Buffer are reused between buffers and grown by ensureBufferCapacities.
 */
package app.export;

import app.measurement.SnackbarManager;

import util.ColorFilterUtils;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.SonicAudioProcessor;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

import app.engine.ProcessingEngine;
import app.engine.PassThroughEngine;
import app.engine.ResamplingEngine;

import logging.Logger;
import app.renderer.PlaybackRenderer;

public final class Mp3ExportRenderer extends PlaybackRenderer {

    public final SnackbarManager tags;

    public final float volume;

    public final float speed;

    public final OutputStream outputStream;

    public final int bitrate;

    public final int quality;

    public final int engineType;

    /**
     * Shares the processor and the handler; posted from processOutputBuffer when progress has been
     * requested.
     */
    public final ExportProgressTask progressTask;

    /**
     * Stays -1 until the first output buffer; that buffer's presentation time is the zero point of
     * the elapsed time.
     */
    public long firstTimestamp = -1;

    public AndroidLame lame;

    public short[] pcmBuffer;

    public byte[] mp3Buffer;

    public ProcessingEngine engine;

    public int channelCount;

    /**
     * Set by message 315 and cleared once the next output buffer has posted a report.
     */
    public boolean progressRequested;

    public Mp3ExportRenderer(Context context, SnackbarManager snackbarManager, float volume, float speed, OutputStream outputStream, int bitrate, int quality, int engineType, ExportProcessor exportProcessor, Handler handler) {
        super(context);
        this.tags = snackbarManager;
        this.volume = volume;
        this.speed = speed;
        this.outputStream = outputStream;
        this.bitrate = bitrate;
        this.quality = quality;
        this.engineType = engineType;
        this.progressTask = new ExportProgressTask(exportProcessor, handler);
        // Preallocates the buffers: 8192 input bytes gives 16384 shorts of PCM and 16384 * 1.25 +
        // 7200 = 27680 bytes of MP3.
        ensureBufferCapacities(8192);
    }

    @Override
    public final void onOutputFormatChanged(Format formatHolder, MediaFormat mediaFormat) {
        Objects.requireNonNull(mediaFormat);
        ProcessingEngine processingEngine = this.engine;
        if (processingEngine != null) {
            processingEngine.reset();
            this.engine = null;
        }
        // The encoder's input and output sample rates are both set to this rate, so the encoder
        // does not resample.
        int sampleRate = mediaFormat.getInteger("sample-rate");
        int channels = mediaFormat.getInteger("channel-count");
        this.channelCount = channels;
        LameBuilder encoderConfig = new LameBuilder();
        encoderConfig.id3tagTitle = null;
        encoderConfig.id3tagAlbum = null;
        encoderConfig.id3tagArtist = null;
        encoderConfig.id3tagComment = null;
        encoderConfig.inSampleRate = sampleRate;
        encoderConfig.outChannel = channels;
        encoderConfig.outBitrate = this.bitrate;
        encoderConfig.outSampleRate = sampleRate;
        encoderConfig.quality = this.quality;
        SnackbarManager snackbarManager = this.tags;
        encoderConfig.id3tagTitle = (String) snackbarManager.first;
        encoderConfig.id3tagArtist = (String) snackbarManager.second;
        encoderConfig.id3tagAlbum = (String) snackbarManager.third;
        encoderConfig.id3tagComment = (String) snackbarManager.fourth;
        // Any encoder from an earlier format is freed before its replacement is built, so a format
        // change does not leave a native encoder open.
        closeEncoder();
        this.lame = new AndroidLame(encoderConfig);
        int type = this.engineType;
        Logger.debug("Creating PsTsAudioProcessor / engine for exporting: %s", ColorFilterUtils.describe(type));
        // Engine type 1 selects PassThroughEngine; any other value selects ResamplingEngine
        // wrapping a SonicAudioProcessor.
        ProcessingEngine newEngine = type == 1 ? new PassThroughEngine() : new ResamplingEngine(new SonicAudioProcessor());
        this.engine = newEngine;
        newEngine.setSpeed(this.speed);
        this.engine.setVolume(this.volume);
        try {
            this.engine.configure(new AudioProcessor.AudioFormat(sampleRate, this.channelCount, 2));
        } catch (AudioProcessor.UnhandledAudioFormatException unused) {
            // On an unsupported format the engine stays assigned but is not flushed; processOutputBuffer
            // branches on isActive().
            Logger.warn("Processor engine can't handle format");
            return;
        }
        this.engine.flush();
    }

    /** The encoder reads the codec's output buffers, so PCM input is decoded too, not bypassed. */
    @Override
    protected final boolean shouldUseBypass(Format format) {
        return false;
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Message 315 asks for a progress report on the next output buffer.
        if (messageType == 315) {
            this.progressRequested = true;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    @Override
    public final boolean processOutputBuffer(long position, long elapsed, MediaCodecAdapter codecAdapter, ByteBuffer byteBuffer, int bufferIndex, int flags, int count, long presentationTime, boolean skip, boolean last, Format format) throws ExoPlaybackException {
        if (byteBuffer == null) {
            throw new IllegalStateException("should not be null");
        }
        if (codecAdapter == null) {
            throw new IllegalStateException("should not be null");
        }
        // Only the first buffer sets this value; later buffers measure from it.
        if (this.firstTimestamp == -1) {
            this.firstTimestamp = presentationTime;
        }
        // Grows the buffers to four times this input's samples, leaving room for an engine output
        // larger than its input.
        ensureBufferCapacities(byteBuffer.remaining());
        int frames = 0;
        if (this.engine.isActive()) {
            this.engine.queueInput(byteBuffer);
            ByteBuffer output = this.engine.getOutput();
            // Bytes are read as 16-bit samples, and a frame holds one sample per channel: 4096
            // bytes of stereo give 2048 samples and 1024 frames.
            int samples = output.limit() / 2;
            int outputFrames = samples / this.channelCount;
            if (outputFrames > 0) {
                output.asShortBuffer().get(this.pcmBuffer, 0, samples);
            }
            frames = outputFrames;
        } else {
            int samples = byteBuffer.remaining() / 2;
            int inputFrames = samples / this.channelCount;
            if (inputFrames > 0) {
                byteBuffer.asShortBuffer().get(this.pcmBuffer, 0, samples);
            }
            ((Buffer) byteBuffer).position(byteBuffer.position() + samples * 2);
            frames = inputFrames;
        }
        if (frames > 0) {
            AndroidLame androidLame = this.lame;
            short[] pcm = this.pcmBuffer;
            byte[] mp3 = this.mp3Buffer;
            androidLame.getClass();
            // Only a positive count returned by encodeBufferInterLeaved is written from mp3Buffer.
            int encodedBytes = androidLame.encodeBufferInterLeaved(pcm, frames, mp3);
            if (encodedBytes > 0) {
                try {
                    this.outputStream.write(this.mp3Buffer, 0, encodedBytes);
                } catch (IOException e) {
                    // Wrapped as a renderer exception, so the write failure surfaces as a player
                    // error.
                    throw createRendererException(new IOException("Couldn't write mp3-encoded data to output stream", e), null, false, 2000);
                }
            }
        }
        if (this.progressRequested) {
            this.progressRequested = false;
            ExportProgressTask exportProgressTask = this.progressTask;
            // Elapsed time is measured from the first buffer's presentation time, not from the
            // start of the media.
            exportProgressTask.elapsedTime = presentationTime - this.firstTimestamp;
            exportProgressTask.handler.post(exportProgressTask);
        }
        // The codec buffer is released only once fully consumed, returning true; returning false
        // leaves it to be offered again in a later call.
        if (!byteBuffer.hasRemaining()) {
            codecAdapter.releaseOutputBuffer(bufferIndex, false);
            this.decoderCounters.renderedOutputBufferCount++;
            return true;
        }
        return false;
    }

    @Override
    public final void onDisabled() {
        super.onDisabled();
        // Closing the encoder here also means the next onOutputFormatChanged builds a new one.
        closeEncoder();
        ProcessingEngine processingEngine = this.engine;
        // Dropped so that the next onOutputFormatChanged builds a fresh engine.
        if (processingEngine != null) {
            processingEngine.reset();
            this.engine = null;
        }
    }

    /** Frees the native encoder, if one is open. */
    private void closeEncoder() {
        if (this.lame != null) {
            this.lame.close();
            this.lame = null;
        }
    }

    /**
     * Writes any bytes AndroidLame.flush leaves in mp3Buffer, with the same error handling as
     * processOutputBuffer.
     */
    @Override
    public final void renderToEndOfStream() throws ExoPlaybackException {
        AndroidLame androidLame = this.lame;
        byte[] mp3 = this.mp3Buffer;
        androidLame.getClass();
        // flush writes the encoder's remaining bytes into mp3Buffer and returns their count.
        int flushedBytes = androidLame.flush(mp3);
        if (flushedBytes > 0) {
            try {
                this.outputStream.write(this.mp3Buffer, 0, flushedBytes);
            } catch (IOException e) {
                throw createRendererException(new IOException("Couldn't write mp3-encoded data to output stream", e), null, false, 2000);
            }
        }
    }

    public final void ensureBufferCapacities(int inputBytes) {
        int factor = (int) 4;
        short[] current = this.pcmBuffer;
        int requiredSamples = (inputBytes * factor) / 2;
        if (current == null || current.length < requiredSamples) {
            if (current == null) {
                Logger.info("ensureBufferCapacities - initializing with a transformed audio size of %d bytes", Integer.valueOf(inputBytes));
            } else {
                Logger.info("ensureBufferCapacities - enlarging buffers  - currentTransformedInputCapacityBytes=%d, transformedInputCapacity=%d", Integer.valueOf(current.length), Integer.valueOf(inputBytes * factor));
            }
            this.pcmBuffer = new short[requiredSamples];
            // MP3 room is 1.25 times the sample count plus 7200 bytes; for example 32768 samples
            // give 48160 bytes.
            this.mp3Buffer = new byte[(int) ((((requiredSamples * 1.25d) + 7200.0d) * 1.0d) / 1.0d)];
        }
    }
}
