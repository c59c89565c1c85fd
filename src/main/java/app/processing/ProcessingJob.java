package app.processing;

import androidx.media3.exoplayer.ExoPlayer;

import app.waveform.PlayerListener;

import logging.Logger;

/**
 * One waveform job: the player decoding the song into the renderer, its listener, the callback
 * told of the result, the waveform being filled and when processing started.
 */
public final class ProcessingJob {
  public Object player;
  public Object listener;
  public Object callback;
  public Object waveform;
  public Object renderer;
  public long startNanos;

  /** Frees the player; a second call only logs. */
  public static void release(ProcessingJob job) {
    if (job.player == null) {
      Logger.debug("Processor has already been released");
      return;
    }
    ((ExoPlayer) job.player).removeListener((PlayerListener) job.listener);
    ((ExoPlayer) job.player).release();
    job.player = null;
    job.renderer = null;
    job.callback = null;
    job.waveform = null;
  }
}
