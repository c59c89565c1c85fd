/*
 * Runs a background service that builds song waveforms. Each start intent carries a song UUID, a
 * URI and a duration. processIntent checks these, records the startId per song, and gets the
 * song's waveform from the cache, creating one in the waiting state if it is missing. It then
 * builds a ProcessingJob whose ExoPlayer uses a WaveformAudioProcessor-based renderer factory, and
 * prepare starts loading the media. Failures go through a SparseSelection callback bound to this
 * service and the song UUID. onCreate opens the SetlistDbManager and onDestroy closes it, so
 * inject must have filled processingLifecycle before onCreate runs.
 */
package net.ralvivik.riffstudio.waveform;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.ArrayMap;

import app.di.provider.ServicesModule;

import app.infra.BaseTaskService;

import app.setlist2.SetlistDbManager;

import app.waveform.CacheMap;
import app.waveform.PlayerListener;
import app.waveform.WaveformAudioProcessor;

import app.processing.ProcessingJob;

import analytics.Analytics;

import com.google.common.collect.ImmutableList;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import listeners.SparseSelection;

import renderer.SingleRendererProvider;


public class WaveformProcessorService extends BaseTaskService {
    /**
     * Maps song UUID to the startId of its latest intent. A second request for the same UUID
     * overwrites the earlier id.
     */
    public ArrayMap pendingStartIds;
    public CacheMap waveformRepository;
    public SetlistDbManager processingLifecycle;
    public Analytics sessionFactory;

    @Override
    public final void inject(ServicesModule data) {
        // Each provider result is cast to its field's type, so a provider that returns another
        // type throws ClassCastException here.
        waveformRepository = (CacheMap) data.clockProvider.get();
        processingLifecycle = (SetlistDbManager) data.dataProvider.get();
        sessionFactory = (Analytics) data.settingsProvider.get();
    }


    @Override
    public final void onCreate() {
        Logger.debug("onCreate");
        super.onCreate();
        // The map is created here, so processIntent depends on onCreate having run first.
        pendingStartIds = new ArrayMap();
        processingLifecycle.open();
    }

    @Override
    public final void onDestroy() {
        Logger.debug("onDestroy");
        super.onDestroy();
        processingLifecycle.close();
    }

    @Override
    public final void processIntent(Intent intent, int startId) {
        String songUuid = intent.getStringExtra("net.ralvivik.riffstudio.extra.SONG_UUID");
        String songUri = intent.getStringExtra("net.ralvivik.riffstudio.extra.SONG_URI");
        int songDurationMs = intent.getIntExtra("net.ralvivik.riffstudio.extra.SONG_DURATION_MS", 0);
        // A missing extra reads as null or as the default 0, so an absent duration also counts as
        // invalid. Such requests are stopped right away and never enter pendingStartIds.
        if (songUuid == null || songUri == null || songDurationMs == 0) {
            Logger.error("onStartTask - invalid request (songUuid=%s, songUri=%s, songDurationMs=%d)", songUuid, songUri, songDurationMs);
            stopSelfWhenDone(startId);
            return;
        }
        pendingStartIds.put(songUuid, Integer.valueOf(startId));
        Logger.debug("onStartWork - songUuid=%s, songUri=%s", songUuid, songUri);
        // The cache is keyed by song UUID, so a hit reuses the waveform object other code already
        // holds.
        SongWaveform waveform = (SongWaveform) waveformRepository.entries.get(songUuid);
        if (waveform == null) {
            Logger.warn("Couldn't find waveform in cache, mostly likely this is a redelivered intent");
            // A recreated waveform is stored under its own songUuid, which equals the requested
            // UUID, so later lookups find it.
            waveform = SongWaveform.createInWaitingState(songUuid, songUri, songDurationMs);
            waveformRepository.entries.put(waveform.songUuid, waveform);
        }
        Context context = (Context) RiffStudioApplication.instance.component.contextProvider.get();
        ProcessingJob state = new ProcessingJob();
        // The listener gets the job itself, so player events can reach the job's waveform and
        // callback.
        state.listener = new PlayerListener(0, state);
        SparseSelection callback = new SparseSelection(this, songUuid);
        if (state.player != null) {
            Logger.error("Processing for a previous request is on-going");
        } else {
            state.callback = callback;
            state.waveform = waveform;
            Uri uri = Uri.parse(waveform.songUri);
            if (uri == null) {
                String message = "Couldn't parse song URI: " + waveform.songUri;
                // A failure is sent through the callback with the waveform and a
                // ProcessingException, and no player is built.
                callback.onFailed(waveform, new ProcessingException(message));
            } else {
                Logger.debug("process - setting up player & WaveformRenderer");
                state.renderer = new WaveformAudioProcessor(context, waveform);
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context);
                WaveformAudioProcessor renderer = (WaveformAudioProcessor) state.renderer;
                // setRenderersFactory replaces ExoPlayer's default renderers with a factory built
                // around this processor instance.
                builder.setRenderersFactory(new SingleRendererProvider(renderer));
                ExoPlayer player = builder.build();
                state.player = player;
                // The listener is attached before setMediaItems and prepare, so it receives every
                // state change that prepare triggers.
                player.addListener((PlayerListener) state.listener);
                ExoPlayer currentPlayer = (ExoPlayer) state.player;
                MediaItem mediaItem = MediaItem.fromUri(uri);
                // setMediaItems replaces the playlist with the one song. prepare then starts
                // loading it asynchronously, so processIntent returns before processing finishes.
                currentPlayer.setMediaItems(ImmutableList.of(mediaItem));
                ((ExoPlayer) state.player).prepare();
            }
        }
    }
}
