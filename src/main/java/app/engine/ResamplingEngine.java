/*
 * Routes audio one of two ways, decided afresh on each call by whether Sonic is active, that is,
 * whether speed or pitch is off 1. When it is, input, end of stream and output all go through
 * Sonic. When it is not, queueInput copies the input into pending and the next getOutput hands
 * that copy back once. Either way, getOutput scales the samples by volume. pending and inputEnded
 * belong only to the bypass path, and flush and reset clear them along with Sonic.
 */
package app.engine;

import androidx.media3.common.audio.SonicAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Engine 0: speed and pitch through media3's SonicAudioProcessor; volume scales the 16-bit
 * samples that come out. With speed and pitch at 1 only the volume is applied.
 */
public final class ResamplingEngine implements ProcessingEngine {
  public final SonicAudioProcessor sonic;
  public float volume = 1.0f;
  public ByteBuffer pending = EMPTY_BUFFER;
  public boolean inputEnded;

  public ResamplingEngine(SonicAudioProcessor sonic) {
    this.sonic = sonic;
  }

  @Override
  public void setSpeed(float speed) {
    sonic.setSpeed(speed);
  }

  @Override
  public void setPitch(float pitch) {
    sonic.setPitch(pitch);
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
  }

  @Override
  public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
    return sonic.configure(inputAudioFormat);
  }

  @Override
  public boolean isActive() {
    // The volume check keeps the engine in the chain at unit speed and pitch, where Sonic alone
    // would report inactive and the volume would go unapplied.
    return sonic.isActive() || volume != 1.0f;
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    if (sonic.isActive()) {
      sonic.queueInput(inputBuffer);
      return;
    }
    // Volume only: the input is taken whole, as Sonic would take it.
    pending = ByteBuffer.allocate(inputBuffer.remaining()).order(ByteOrder.nativeOrder());
    pending.put(inputBuffer).flip();
  }

  @Override
  public void queueEndOfStream() {
    if (sonic.isActive()) {
      sonic.queueEndOfStream();
    }
    // Set on both paths, but only the bypass branch of isEnded reads it.
    inputEnded = true;
  }

  @Override
  public ByteBuffer getOutput() {
    final ByteBuffer output;
    if (sonic.isActive()) {
      output = sonic.getOutput();
    } else {
      output = pending;
      pending = EMPTY_BUFFER;
    }
    if (volume != 1.0f) {
      // Works in place on absolute indices, two bytes per 16-bit sample, and leaves the buffer
      // position alone; i + 1 < limit leaves a trailing odd byte untouched.
      for (int i = output.position(); i + 1 < output.limit(); i += 2) {
        final float scaled = output.getShort(i) * volume;
        // Clamps before narrowing so loud samples saturate instead of wrapping: 20000 at volume
        // 2.0 gives 40000, stored as 32767.
        output.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled)));
      }
    }
    return output;
  }

  @Override
  public boolean isEnded() {
    return sonic.isActive() ? sonic.isEnded() : inputEnded && !pending.hasRemaining();
  }

  @Override
  public void flush() {
    sonic.flush();
    pending = EMPTY_BUFFER;
    inputEnded = false;
  }

  @Override
  public void reset() {
    sonic.reset();
    pending = EMPTY_BUFFER;
    inputEnded = false;
  }
}
