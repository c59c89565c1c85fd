package app.engine;

import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

/**
 * Engine 1: hands the audio through unchanged. It never becomes active, so callers skip it; speed,
 * pitch and volume are not applied.
 */
public final class PassThroughEngine extends BaseAudioProcessor implements ProcessingEngine {
  @Override
  public void setSpeed(float speed) {
  }

  @Override
  public void setPitch(float pitch) {
  }

  @Override
  public void setVolume(float volume) {
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    final ByteBuffer output = replaceOutputBuffer(inputBuffer.remaining());
    output.put(inputBuffer).flip();
  }
}
