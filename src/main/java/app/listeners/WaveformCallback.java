/*
 * Reports how a waveform job ended: the finished waveform on success, or the waveform and its
 * ProcessingException on failure.
 */
package app.listeners;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.waveform.ProcessingException;

/**
 * Told how a waveform job ended.
 */
public interface WaveformCallback {
  void onCompleted(SongWaveform waveform);

  void onFailed(SongWaveform waveform, ProcessingException error);
}
