package net.ralvivik.riffstudio.main.player.ui.waveform;

import app.setlist2.ResultListener;

import items.BookmarkItem;
import items.SongItem;

import logging.Logger;

import net.ralvivik.riffstudio.data.models.SongWaveform;

/**
 * Shows a loaded waveform in the pager's workspace, unless the pager has moved on to another song
 * meanwhile, then applies the loop and bookmarks held while it loaded.
 */
public final class CapturingLambda implements ResultListener {
  public final WorkspacePager pager;
  public final BookmarkItem item;

  public CapturingLambda(WorkspacePager pager, int kind, BookmarkItem item) {
    this.pager = pager;
    this.item = item;
  }

  @Override
  public void onResult(Object result) {
    final SongWaveform waveform = (SongWaveform) result;
    if (!((SongItem) item).uuid.equals(pager.songUuid)) {
      Logger.debug("loadWaveformData - loaded a song no longer shown; ignoring");
      return;
    }
    pager.loadState = 0;
    final WaveformWorkspace workspace = pager.binding.workspace;
    workspace.setSongWaveform(waveform);
    if (pager.timeIndicatorBar != null) {
      pager.timeIndicatorBar.setSongDuration(((SongItem) item).duration);
    }
    if (pager.pendingLooperInfo != null) {
      workspace.setLooperInfo(pager.pendingLooperInfo);
      pager.pendingLooperInfo = null;
    }
    if (pager.pendingBookmarks != null) {
      workspace.setBookmarks(pager.pendingBookmarks);
      pager.pendingBookmarks = null;
    }
  }
}
