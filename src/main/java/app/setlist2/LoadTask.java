package app.setlist2;

import app.dispatch.TaskRunnable;

import com.google.gson.JsonParseException;
import com.snappydb.SnappydbException;

import logging.Logger;

import net.ralvivik.riffstudio.data.models.SongWaveform;

/**
 * Reads the waveform stored under "songWaveform:" and the song's uuid on the repository's thread,
 * keeps it in the memory cache and hands it, or null, to the listener on the main thread.
 */
public final class LoadTask implements Runnable {
  public final SetlistDbManager repository;
  public final String songUuid;
  public final ResultListener listener;

  public LoadTask(SetlistDbManager repository, String songUuid, ResultListener listener, int kind) {
    this.repository = repository;
    this.songUuid = songUuid;
    this.listener = listener;
  }

  @Override
  public void run() {
    SongWaveform waveform = null;
    final DatabaseHolder holder = repository.dbHolder;
    try {
      final String key = "songWaveform:" + songUuid;
      if (holder.db != null && holder.db.exists(key)) {
        waveform = holder.gson.fromJson(holder.db.get(key), SongWaveform.class);
      }
    } catch (SnappydbException | JsonParseException e) {
      Logger.error(e);
    }
    if (waveform != null) {
      repository.settings.entries.put(songUuid, waveform);
    }
    repository.mainHandler.post(new TaskRunnable(listener, 20, waveform));
  }
}
