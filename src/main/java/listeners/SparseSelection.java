package listeners;

import app.dispatch.TaskRunnable;
import app.listeners.WaveformCallback;

import logging.Logger;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.waveform.ProcessingException;
import net.ralvivik.riffstudio.waveform.WaveformProcessorService;

/**
 * Ends one waveform job of the service: a finished waveform is stored in the setlist database
 * under "songWaveform:" and the song's uuid, on the database's executor (TaskRunnable kind 21);
 * either way the job's start id is released.
 */
public final class SparseSelection implements WaveformCallback {
  public final WaveformProcessorService service;
  public final String songUuid;

  public SparseSelection(WaveformProcessorService service, String songUuid) {
    this.service = service;
    this.songUuid = songUuid;
  }

  @Override
  public void onCompleted(SongWaveform waveform) {
    Logger.debug("onCompleted - songUuid=%s", songUuid);
    waveform.finish();
    service.processingLifecycle.executor.execute(new TaskRunnable(service.processingLifecycle, 21, waveform));
    done();
  }

  @Override
  public void onFailed(SongWaveform waveform, ProcessingException error) {
    Logger.report(error);
    done();
  }

  public void done() {
    final Integer startId = (Integer) service.pendingStartIds.remove(songUuid);
    if (startId != null) {
      service.stopSelfWhenDone(startId);
    }
  }
}
