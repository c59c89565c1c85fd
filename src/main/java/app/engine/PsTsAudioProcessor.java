package app.engine;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.AudioProcessorChain;
import androidx.media3.common.audio.SonicAudioProcessor;
import androidx.media3.common.util.Util;

import java.nio.ByteBuffer;

/**
 * The player's pitch-shift / time-stretch processor and the audio sink's processor chain: the
 * player's speed and pitch go to the engine of engineType, which does the processing.
 */
public final class PsTsAudioProcessor implements AudioProcessor, AudioProcessorChain {
  public AudioFormat inputFormat;
  public int engineType;
  public ProcessingEngine engine;
  /** The speed and pitch asked for; the pass-through engine puts neither in force. */
  public PlaybackParameters parameters = PlaybackParameters.DEFAULT;

  /** Engine 1 passes the audio through; any other value resamples with Sonic. */
  public static ProcessingEngine createEngine(int engineType) {
    return engineType == 1 ? new PassThroughEngine() : new ResamplingEngine(new SonicAudioProcessor());
  }

  /** Swaps in a new engine, set up with the format, speed and pitch in force. */
  public void setEngineType(int engineType) {
    final ProcessingEngine newEngine = createEngine(engineType);
    this.engineType = engineType;
    newEngine.setSpeed(parameters.speed);
    newEngine.setPitch(parameters.pitch);
    if (inputFormat != null) {
      try {
        newEngine.configure(inputFormat);
      } catch (UnhandledAudioFormatException e) {
        throw new IllegalStateException(e);
      }
      newEngine.flush();
    }
    engine = newEngine;
  }

  /** The speed and pitch in force: none with the pass-through engine. */
  private PlaybackParameters parametersInForce() {
    return engineType == 1 ? PlaybackParameters.DEFAULT : parameters;
  }

  @Override
  public AudioProcessor[] getAudioProcessors() {
    return new AudioProcessor[]{this};
  }

  @Override
  public PlaybackParameters applyPlaybackParameters(PlaybackParameters playbackParameters) {
    engine.setSpeed(playbackParameters.speed);
    engine.setPitch(playbackParameters.pitch);
    parameters = playbackParameters;
    return parametersInForce();
  }

  @Override
  public boolean applySkipSilenceEnabled(boolean skipSilenceEnabled) {
    return false;
  }

  @Override
  public long getMediaDuration(long playoutDuration) {
    return Util.getMediaDurationForPlayoutDuration(playoutDuration, parametersInForce().speed);
  }

  @Override
  public long getSkippedOutputFrameCount() {
    return 0;
  }

  @Override
  public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
    inputFormat = inputAudioFormat;
    return engine.configure(inputAudioFormat);
  }

  @Override
  public boolean isActive() {
    return engine.isActive();
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    engine.queueInput(inputBuffer);
  }

  @Override
  public void queueEndOfStream() {
    engine.queueEndOfStream();
  }

  @Override
  public ByteBuffer getOutput() {
    return engine.getOutput();
  }

  @Override
  public boolean isEnded() {
    return engine.isEnded();
  }

  @Override
  public void flush() {
    engine.flush();
  }

  @Override
  public void reset() {
    engine.reset();
    inputFormat = null;
  }
}
