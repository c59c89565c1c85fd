package app.setlist2;

import android.content.Intent;

import items.BookmarkItem;
import items.SongItem;

import logging.Logger;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.waveform.WaveformProcessorService;

/**
 * A song with no stored waveform gets one in the waiting state, kept in the memory cache, and
 * WaveformProcessorService is started to fill it; the waveform then goes on to next.
 */
public final class ResultLambda implements ResultListener {
  public final SetlistDbManager repository;
  public final ResultListener next;
  public final BookmarkItem item;

  public ResultLambda(SetlistDbManager repository, ResultListener next, BookmarkItem item, int kind) {
    this.repository = repository;
    this.next = next;
    this.item = item;
  }

  @Override
  public void onResult(Object result) {
    SongWaveform waveform = (SongWaveform) result;
    if (waveform == null) {
      final SongItem song = (SongItem) item;
      Logger.debug("getSongWaveform - no waveform stored, processing - uuid=%s", song.uuid);
      waveform = SongWaveform.createInWaitingState(item);
      repository.settings.entries.put(song.uuid, waveform);
      final Intent intent = new Intent(repository.context, WaveformProcessorService.class);
      intent.putExtra("net.ralvivik.riffstudio.extra.SONG_UUID", song.uuid);
      intent.putExtra("net.ralvivik.riffstudio.extra.SONG_URI", song.uri);
      intent.putExtra("net.ralvivik.riffstudio.extra.SONG_DURATION_MS", song.duration);
      repository.context.startService(intent);
    }
    next.onResult(waveform);
  }
}
