package listeners;

import app.listeners.WaveformCallback;
import app.setlist2.DatabaseHolder;

import com.snappydb.SnappydbException;

import logging.Logger;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.waveform.ProcessingException;
import net.ralvivik.riffstudio.waveform.WaveformProcessorService;

/**
 * Ends one waveform job of the service: a finished waveform is stored in the setlist database
 * under "songWaveform:" and the song's uuid; either way the job's start id is released.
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
    final DatabaseHolder holder = service.processingLifecycle.dbHolder;
    try {
      holder.db.put("songWaveform:" + waveform.songUuid, holder.gson.toJson(waveform));
    } catch (SnappydbException e) {
      Logger.error(e);
    }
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
