package app.engine;

import androidx.media3.common.audio.AudioProcessor;

/**
 * An audio-processing engine: a media3 AudioProcessor over 16-bit PCM that also takes the speed,
 * pitch and volume to apply.
 */
public interface ProcessingEngine extends AudioProcessor {
  void setSpeed(float speed);

  void setPitch(float pitch);

  void setVolume(float volume);
}
