package app.waveform;

import A0.M_2;
import A0.q0_2;

import androidx.media3.common.PlaybackException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.export.ExportProcessorException;
import net.ralvivik.riffstudio.waveform.WaveformProcessor;

import t0.F_2;
import t0.I_2;
import t0.K;
import t0.N_2;
import t0.P_2;
import t0.Q_2;
import t0.S_2;
import t0.T_2;
import t0.d0_2;
import t0.e_2;
import t0.j0_2;
import t0.l0_2;
import t0.n0_2;

import app.export.ExportProcessor;
import app.export.Mp3ExportRenderer;
import app.listeners.WaveformCallback;
import logging.Logger;
import app.processing.ProcessingJob;

/**
 * One listener class serves two jobs. Kind 0 treats target as a ProcessingJob building a waveform;
 * every other kind treats it as an ExportProcessor. A target of the wrong type fails with
 * ClassCastException on the first callback that casts it.
 */
public final class PlayerListener implements S_2 {
    public final Object target;
    public final int kind;

    public PlayerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void onSurfaceSizeChangedInternal(int width, int height) {

    }

    
    private void onTimelineChangedInternal(d0_2 timeline, int reason) {

    }

    
    private void onCuesChangedInternal(List list) {

    }

    
    private void onTimelineRefreshedInternal(d0_2 timeline, int reason) {

    }

    
    private void onTrackSelectionChangedInternal(j0_2 trackSelectionParameters) {

    }

    
    private void onVideoFrameCuesInternal(v0.c_2 cueGroup) {

    }

    
    private void onPlaybackParamsChangedInternal(j0_2 trackSelectionParameters) {

    }

    
    private void onVideoSizeChangedInternal(l0_2 videoSize) {

    }

    
    private void onSurfaceSizeStubInternal(l0_2 videoSize) {

    }

    
    private void onTracksChangedInternal(Q_2 tracks) {

    }

    
    private void onPlaybackSpeedChangedInternal(n0_2 playbackParameters) {

    }

    
    private void onPlaybackParametersStubInternal(n0_2 playbackParameters) {

    }

    
    private void onVolumeChangedInternal(float volume) {

    }

    
    private void onAudioGainChangedInternal(float volume) {

    }

    
    private void onTracksStubInternal(Q_2 tracks) {

    }

    
    private void onIsLoadingChangedInternal(boolean isLoading) {

    }

    
    private void onSkipSilenceChangedInternal(boolean skipSilence) {

    }

    
    private void onShuffleChangedInternal(boolean shuffleModeEnabled) {

    }

    
    private void onRepeatFlagChangedInternal(boolean repeatMode) {

    }

    
    private void onPlayWhenReadyChangedInternal(boolean playWhenReady) {

    }

    
    private void onIsPlayingChangedInternal(boolean isPlaying) {

    }

    
    private void onPositionDiscontinuityInternal(int reason, F_2 positionInfo) {

    }

    
    private void onSeekProcessedInternal(int playWhenReady, F_2 playerCommands) {

    }

    
    private void onMediaMetadataChangedInternal(I_2 audioAttributes) {

    }

    
    private void onPlaylistMetadataChangedInternal(I_2 audioAttributes) {

    }

    
    private void onAvailableCommandsChangedInternal(K playbackException) {

    }

    
    private void onRenderedFirstFrameInternal(K playbackException) {

    }

    
    private void onMediaItemTransitionInternal(N_2 mediaItem) {

    }

    
    private void onPlaybackErrorStubInternal(N_2 mediaItem) {

    }

    
    private void onRepeatModeStubInternal(int repeatMode) {

    }

    
    private void onShuffleModeStubInternal(int shuffleModeEnabled) {

    }

    
    private void onPlayerErrorStubInternal(PlaybackException playbackException) {

    }

    
    private void onPlayerErrorDetailInternal(PlaybackException playbackException) {

    }

    
    private void onCuesStubInternal(P_2 cueGroup) {

    }

    
    private void onDeviceVolumeMutedInternal(int volume, boolean muted) {

    }

    
    private void onPlaybackSuppressionInternal(int reason, boolean isSuppressed) {

    }

    
    private void onMetadataStubInternal(I_2 audioAttributes) {

    }

    
    private void onPlaybackErrorInternal(P_2 cueGroup) {

    }

    
    private void onMetadataInternal(I_2 audioAttributes) {

    }

    
    private void onPlaybackStateStubInternal(int cueGroup) {

    }

    
    private void onPositionStubInternal(int cueGroup, T_2 timelineBounds, T_2 timelineBounds2) {

    }

    
    private void onPlaybackStateChangedInternal(int playbackState) {

    }

    
    private void onPositionDiscontinuityDetailInternal(int reason, T_2 oldPosition, T_2 newPosition) {

    }

    
    private void onPlaybackEndedInternal() {

    }

    
    private void onPlaybackStartedInternal() {

    }

    
    private void onCuesListStubInternal(List cuesList) {

    }

    
    private void onRepeatChangedInternal(int repeatMode) {

    }

    
    private void onShuffleChangedStubInternal(int cuesList) {

    }

    
    private void onSkipChangedInternal(boolean skipSilenceEnabled) {

    }

    
    private void onLoadingChangedInternal(boolean isLoading) {

    }

    
    private void onVideoFrameStubInternal(v0.c_2 topRuns) {

    }

    
    private void onSeekStateChangedInternal(boolean isSeeking) {

    }

    
    private void onMutedChangedInternal(boolean muted) {

    }

    
    private void onSizeChangedInternal(int width, int height) {

    }

    
    private void onDeviceInfoChangedInternal(e_2 deviceInfo) {

    }

    
    private void onDeviceVolumeChangedInternal(e_2 deviceInfo) {

    }

    /**
     * Callbacks whose switch holds only case 0: break do nothing for any kind; only D, p and v
     * act.
     */
    @Override
    public final void A(I_2 metadata) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void B(v0.c_2 cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void D(PlaybackException error) {
        switch (kind) {
            case 0: {
                // On a waveform failure the callback gets the player error wrapped in a
                // ProcessingException.
                ProcessingJob task = (ProcessingJob) target;
                Logger.error("onPlayerError - error=%s", error);
                try {
                    ((WaveformCallback) task.callback).onFailed((SongWaveform) task.waveform,
                            new WaveformProcessor.ProcessingException(error));
                } finally {
                    // release is in finally, so the job is freed even if onFailed throws.
                    ProcessingJob.release(task);
                }
                break;
            }
            default: {
            Logger.error("onPlayerError - error=%s", error);
            // An export failure is wrapped in ExportProcessorException and handed to the
            // processor's onError; nothing is released here.
            ExportProcessorException wrappedError = new ExportProcessorException(error);
                ((ExportProcessor) target).onError(wrappedError);
            break;
            }
        }
    }

    @Override
    public final void F(boolean isLoading) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void G(int width, int height) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void I(P_2 cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void J(int reason, T_2 oldPosition, T_2 newPosition) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void K(e_2 deviceInfo) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void M(N_2 mediaItem) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void N(l0_2 videoSize) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void O(j0_2 trackSelectionParameters) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void P(K tracks) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void Q(boolean isLoading) {
        switch (kind) {
            case 0:
                break;

        }
    }

    /**
     * Export state handling. Order matters: the finished check comes first, so a paused processor
     * that is already finished is closed out instead of being restarted at STATE_READY.
     */
    public void handlePlayWhenReadyChanged(int playbackState, boolean playWhenReady) {
        Logger.debug("handlePlayWhenReadyOrPlaybackStateChanged - playWhenReady=%b, playbackState=%d", playWhenReady, playbackState);

        ExportProcessor eProc = (ExportProcessor) target;
        if (!playWhenReady && eProc.finished) {
            ExportProcessor.finish(eProc, true);
        } else if (!playWhenReady && playbackState == 3) { // STATE_READY
            Logger.debug("Got to STATE_READY. Setting playWhenReady - duration=%d", eProc.player.C0());
            // Reaching STATE_READY while paused is the only place this handler starts playback.
            eProc.player.x(true);
        } else if (playWhenReady && playbackState == 4) { // STATE_ENDED: all processing completed
            Logger.debug("Got to STATE_ENDED. Processing complete.");

            try {
                M_2 player = eProc.player;
                Mp3ExportRenderer renderer = eProc.renderer;
                // This renderer message sequence, including 314, is the same as in the waveform
                // handler; keep the two in step.
                player.J1();
                q0_2 message = player.o1(renderer);
                message.e(314);
                message.d();
                message.a();
            } catch (InterruptedException e) {
                // Here an interrupt is fatal: the exception escapes and finish(eProc, false) is
                // not reached. The waveform handler only logs in the same spot.
                throw new IllegalStateException("got interrupted exception", e);
            }

            ExportProcessor.finish(eProc, false);
        }
    }

    /**
     * Waveform state handling. READY while paused prepares the waveform and starts playback. ENDED
     * while playing flushes the renderer, reports completion and releases the job. Any other state
     * or flag combination is ignored.
     */
    public void handlePlayWhenReadyChangedForWaveform(int playbackState, boolean playWhenReady) {
        Logger.debug("handlePlayWhenReadyOrPlaybackStateChanged - playWhenReady=%b, playbackState=%d",
                playWhenReady, playbackState);

        ProcessingJob task = (ProcessingJob) target;

        if (!playWhenReady && playbackState == 3) { // STATE_READY
            final long playerDuration = ((M_2) task.player).C0();
            Logger.info("Got to STATE_READY. Setting playWhenReady (duration=%d)", ((M_2) task.player).C0());
            // Only a positive player duration replaces an invalid one, and it is narrowed to int
            // by the cast.
            if (((SongWaveform) task.waveform).isDurationInvalid() && playerDuration > 0) {
                Logger.info("Duration was invalid, calling reInitWithDuration");
                ((SongWaveform) task.waveform).reInitWithDuration((int) playerDuration);
            }
            ((SongWaveform) task.waveform).state = 1;
            ((M_2) task.player).x(true);
            // Timing starts after playback is requested; the ENDED branch measures from this
            // value, so it relies on READY having been seen first.
            task.startNanos = System.nanoTime();
        } else if (playWhenReady && playbackState == 4) { // STATE_ENDED: all processing is over
            // Nanoseconds are cut to whole milliseconds and then divided to seconds: 1_500_000_000
            // ns gives 1500 ms, logged as 1.50 seconds.
            float processingTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - task.startNanos) / 1000.0f;
            Logger.info("Got to STATE_ENDED. Processing completed in %.2f seconds.", processingTime);

            try {
                M_2 player = (M_2) task.player;
                WaveformAudioProcessor renderer = (WaveformAudioProcessor) task.renderer;
                player.J1();
                q0_2 message = player.o1(renderer);
                message.e(314);
                message.d();
                message.a();
                Logger.info("WaveformRenderer successfully flushed");
            } catch (InterruptedException e) {
                // An interrupt here is only logged; completion is still reported below.
                Logger.warn("Got InterruptedException during send() + blockUntilDelivered(); not critical at all");
            }
            try {
                ((WaveformCallback) task.callback).onCompleted((SongWaveform) task.waveform);
            } finally {
                // release runs even if onCompleted throws.
                ProcessingJob.release(task);
            }
        }
    }

    @Override
    public final void e(int metadata) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void f(int metadata) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void g(boolean metadata) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void h(int playWhenReady) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void i(boolean cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void k() {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void l(boolean repeatMode) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void n(List topRuns) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void o(int repeatMode, boolean playWhenReady) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void p(int repeatMode, boolean playWhenReady) {
        // p and v ignore their arguments and read the current state and playWhenReady from the
        // player, so both callbacks feed the same handler with the same values.
        switch (kind) {
            case 0:
                ProcessingJob task = (ProcessingJob) target;
                boolean nowPlaying = ((M_2) task.player).J();
                handlePlayWhenReadyChangedForWaveform(((M_2) task.player).f(), nowPlaying);
                break;
            default:
                ExportProcessor eProc = (ExportProcessor) target;
                boolean willPlay = eProc.player.J();
                handlePlayWhenReadyChanged(eProc.player.f(), willPlay);
                break;
        }
    }

    @Override
    public final void q(float speed) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void r(PlaybackException error) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void s(int seekFlags, F_2 position) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void u(n0_2 playbackParameters) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void v(int playbackState) {
        // Same dispatch as p: the current player state is read, not the argument.
        switch (kind) {
            case 0:
                ProcessingJob task = (ProcessingJob) target;
                boolean nowPlaying = ((M_2) task.player).J();
                handlePlayWhenReadyChangedForWaveform(((M_2) task.player).f(), nowPlaying);
                break;
            default:
                ExportProcessor eProc = (ExportProcessor) target;
                boolean willPlay = eProc.player.J();
                handlePlayWhenReadyChanged(eProc.player.f(), willPlay);
                break;
        }
    }

    @Override
    public final void w(I_2 topRuns) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void y(Q_2 tracks) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void z(d0_2 timeline, int reason) {
        switch (kind) {
            case 0:
                break;
        }
    }

}
