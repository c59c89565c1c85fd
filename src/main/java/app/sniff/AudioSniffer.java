package app.sniff;

import android.content.ContentResolver;
import android.content.Context;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import analytics.Analytics;

import app.audio.AudioFile;
import app.callbacks.SniffCallback;
import app.setlist2.SetlistRealm;

import media.library.EmbeddedArtReader;

import messaging.StatusHandler;

/**
 * Checks audio files, in one of two roles chosen by the constructor.
 *
 * File checks (a page's SetlistRealm and an executor): MediaTasks run on worker and report each
 * song's file as missing or present to handler, which stores it while busy (the page is open);
 * pending holds the uuids already queued.
 *
 * Sniffing (an EmbeddedArtReader and Analytics): one audio file is prepared in the ExoPlayer held in
 * worker; once it is ready to play, or fails, the player and reader are released and the
 * SniffCallback in pending hears whether the file plays.
 */
public final class AudioSniffer implements Player.Listener {

  public final Context context;
  public final ContentResolver contentResolver;
  public final Object store;
  public final Object handler;
  public final Analytics analytics;
  public Object worker;
  public Object pending;
  public AudioFile audio;
  public boolean busy;

  public AudioSniffer(final Context context, final SetlistRealm store, final ExecutorService executor) {
    this.context = context;
    this.contentResolver = context.getContentResolver();
    this.store = store;
    this.worker = executor;
    this.pending = new HashSet<String>();
    this.handler = new StatusHandler(this);
    this.analytics = null;
  }

  public AudioSniffer(final Context context, final EmbeddedArtReader reader, final Analytics analytics) {
    this.context = context;
    this.contentResolver = context.getContentResolver();
    this.store = reader;
    this.handler = null;
    this.analytics = analytics;
    final ExoPlayer player = new ExoPlayer.Builder(context).build();
    player.addListener(this);
    this.worker = player;
  }

  @Override
  public void onPlaybackStateChanged(final int playbackState) {
    if (playbackState == Player.STATE_READY) {
      finish(true);
    }
  }

  @Override
  public void onPlayerError(final PlaybackException error) {
    finish(false);
  }

  /** Ends the check: releases the player and reader, then tells the callback. */
  public final void finish(final boolean playable) {
    final SniffCallback callback = (SniffCallback) pending;
    final AudioFile checked = audio;
    pending = null;
    audio = null;
    busy = false;
    ((ExoPlayer) worker).release();
    worker = null;
    ((EmbeddedArtReader) store).release();
    if (callback != null) {
      callback.onSniffed(checked, playable);
    }
  }
}
