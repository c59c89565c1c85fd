/*
 * A Media3 Player.Listener that drives one of two offline audio jobs, chosen by kind. Kind 0 casts
 * target to a ProcessingJob that fills a SongWaveform; any other value casts it to an
 * ExportProcessor. Only player errors, play-when-ready changes and playback-state changes lead to
 * action. The latter two both re-read the player's current flag and state and pass them to the
 * handler for the job. Each handler starts playback once the player is ready while paused. Once
 * playback has ended, it sends message type 314 to the job's renderer, waits for delivery, and
 * then reports completion.
 */
package app.waveform;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.common.PlaybackException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.export.ExportProcessorException;
import net.ralvivik.riffstudio.waveform.ProcessingException;


import app.export.ExportProcessor;
import app.export.Mp3ExportRenderer;
import app.listeners.WaveformCallback;
import logging.Logger;
import app.processing.ProcessingJob;

public final class PlayerListener implements Player.Listener {
    /**
     * A ProcessingJob or an ExportProcessor, depending on kind. If kind and target do not agree,
     * the casts in the acting callbacks throw ClassCastException.
     */
    public final Object target;
    /**
     * 0 selects the waveform job. Every other value selects export, because the acting switches
     * route all non-zero values to default.
     */
    public final int kind;

    public PlayerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void onSurfaceSizeChangedInternal(int width, int height) {

    }

    
    private void onTimelineChangedInternal(Timeline timeline, int reason) {

    }

    
    private void onCuesChangedInternal(List list) {

    }

    
    private void onTimelineRefreshedInternal(Timeline timeline, int reason) {

    }

    
    private void onTrackSelectionChangedInternal(TrackSelectionParameters trackSelectionParameters) {

    }

    
    private void onVideoFrameCuesInternal(CueGroup cueGroup) {

    }

    
    private void onPlaybackParamsChangedInternal(TrackSelectionParameters trackSelectionParameters) {

    }

    
    private void onVideoSizeChangedInternal(VideoSize videoSize) {

    }

    
    private void onSurfaceSizeStubInternal(VideoSize videoSize) {

    }

    
    private void onTracksChangedInternal(Tracks tracks) {

    }

    
    private void onPlaybackSpeedChangedInternal(PlaybackParameters playbackParameters) {

    }

    
    private void onPlaybackParametersStubInternal(PlaybackParameters playbackParameters) {

    }

    
    private void onVolumeChangedInternal(float volume) {

    }

    
    private void onAudioGainChangedInternal(float volume) {

    }

    
    private void onTracksStubInternal(Tracks tracks) {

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

    
    private void onPositionDiscontinuityInternal(int reason, MediaItem positionInfo) {

    }

    
    private void onSeekProcessedInternal(int playWhenReady, MediaItem playerCommands) {

    }

    
    private void onMediaMetadataChangedInternal(MediaMetadata audioAttributes) {

    }

    
    private void onPlaylistMetadataChangedInternal(MediaMetadata audioAttributes) {

    }

    
    private void onAvailableCommandsChangedInternal(Player.Commands playbackException) {

    }

    
    private void onRenderedFirstFrameInternal(Player.Commands playbackException) {

    }

    
    private void onMediaItemTransitionInternal(Metadata mediaItem) {

    }

    
    private void onPlaybackErrorStubInternal(Metadata mediaItem) {

    }

    
    private void onRepeatModeStubInternal(int repeatMode) {

    }

    
    private void onShuffleModeStubInternal(int shuffleModeEnabled) {

    }

    
    private void onPlayerErrorStubInternal(PlaybackException playbackException) {

    }

    
    private void onPlayerErrorDetailInternal(PlaybackException playbackException) {

    }

    
    private void onCuesStubInternal(AudioAttributes cueGroup) {

    }

    
    private void onDeviceVolumeMutedInternal(int volume, boolean muted) {

    }

    
    private void onPlaybackSuppressionInternal(int reason, boolean isSuppressed) {

    }

    
    private void onMetadataStubInternal(MediaMetadata audioAttributes) {

    }

    
    private void onPlaybackErrorInternal(AudioAttributes cueGroup) {

    }

    
    private void onMetadataInternal(MediaMetadata audioAttributes) {

    }

    
    private void onPlaybackStateStubInternal(int cueGroup) {

    }

    
    private void onPositionStubInternal(int cueGroup, Player.PositionInfo timelineBounds, Player.PositionInfo timelineBounds2) {

    }

    
    private void onPlaybackStateChangedInternal(int playbackState) {

    }

    
    private void onPositionDiscontinuityDetailInternal(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {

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

    
    private void onVideoFrameStubInternal(CueGroup topRuns) {

    }

    
    private void onSeekStateChangedInternal(boolean isSeeking) {

    }

    
    private void onMutedChangedInternal(boolean muted) {

    }

    
    private void onSizeChangedInternal(int width, int height) {

    }

    
    private void onDeviceInfoChangedInternal(DeviceInfo deviceInfo) {

    }

    
    private void onDeviceVolumeChangedInternal(DeviceInfo deviceInfo) {

    }

    /**
     * Like most overrides here, this switch has only case 0 with an empty break, so the event is
     * ignored for every kind.
     */
    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    /**
     * Both branches log the error first. The waveform branch reports a ProcessingException to the
     * job's callback. The export branch wraps the error in ExportProcessorException, hands it to
     * onError and releases nothing here.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0: {
                ProcessingJob task = (ProcessingJob) target;
                Logger.error("onPlayerError - error=%s", error);
                try {
                    ((WaveformCallback) task.callback).onFailed((SongWaveform) task.waveform,
                            new ProcessingException(error));
                } finally {
                    // Runs even if onFailed throws, so the job is released on the error path just
                    // as on the completion path.
                    ProcessingJob.release(task);
                }
                break;
            }
            default: {
            Logger.error("onPlayerError - error=%s", error);
            ExportProcessorException wrappedError = new ExportProcessorException(error);
                ((ExportProcessor) target).onError(wrappedError);
            break;
            }
        }
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onMetadata(Metadata mediaItem) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands tracks) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        switch (kind) {
            case 0:
                break;

        }
    }

    /**
     * Export state handling. Order matters: the cancelled check comes first, so a paused processor
     * that is already cancelled is closed out instead of being restarted at STATE_READY.
     */
    public void handlePlayWhenReadyChanged(int playbackState, boolean playWhenReady) {
        // Trace of a normal export. A change to state 3 with playWhenReady false sets the flag to
        // true. The callback that follows arrives as (3, true) and matches no branch. A later (4,
        // true) flushes the renderer and finishes. Any other pair, such as (4, false) without
        // cancellation, does nothing.
        Logger.debug("handlePlayWhenReadyOrPlaybackStateChanged - playWhenReady=%b, playbackState=%d", playWhenReady, playbackState);

        ExportProcessor eProc = (ExportProcessor) target;
        // Cancellation is only checked while playWhenReady is false; while playing,
        // eProc.cancelled is not looked at here.
        if (!playWhenReady && eProc.cancelled) {
            ExportProcessor.finish(eProc, true);
        } else if (!playWhenReady && playbackState == 3) { // STATE_READY
            Logger.debug("Got to STATE_READY. Setting playWhenReady - duration=%d", eProc.player.getDuration());
            eProc.player.setPlayWhenReady(true);
        } else if (playWhenReady && playbackState == 4) { // STATE_ENDED: all processing completed
            Logger.debug("Got to STATE_ENDED. Processing complete.");

            try {
                ExoPlayer player = eProc.player;
                Mp3ExportRenderer renderer = eProc.renderer;
                // The message is addressed to the renderer with type 314. blockUntilDelivered
                // holds this thread until the player has delivered it, so finish below never runs
                // before the renderer has received the message.
                PlayerMessage message = player.createMessage(renderer);
                message.setType(314);
                message.send();
                message.blockUntilDelivered();
            } catch (InterruptedException e) {
                // An interrupt during the wait ends the export with an exception and skips finish.
                // The waveform path, by contrast, only logs it.
                throw new IllegalStateException("got interrupted exception", e);
            }

            // Passes false here, against true on the cancelled path above.
            ExportProcessor.finish(eProc, false);
        }
    }

    public void handlePlayWhenReadyChangedForWaveform(int playbackState, boolean playWhenReady) {
        Logger.debug("handlePlayWhenReadyOrPlaybackStateChanged - playWhenReady=%b, playbackState=%d",
                playWhenReady, playbackState);

        ProcessingJob task = (ProcessingJob) target;

        // Uses the same ready-while-paused and ended-while-playing pairs as the export handler,
        // but there is no cancellation check on this path.
        if (!playWhenReady && playbackState == 3) { // STATE_READY
            // getDuration is in milliseconds and is negative while unknown, so the > 0 test keeps
            // an unknown duration away from reInitWithDuration. The int cast holds durations up to
            // about 24.8 days, which is Integer.MAX_VALUE milliseconds.
            final long playerDuration = ((ExoPlayer) task.player).getDuration();
            Logger.info("Got to STATE_READY. Setting playWhenReady (duration=%d)", ((ExoPlayer) task.player).getDuration());
            if (((SongWaveform) task.waveform).isDurationInvalid() && playerDuration > 0) {
                Logger.info("Duration was invalid, calling reInitWithDuration");
                ((SongWaveform) task.waveform).reInitWithDuration((int) playerDuration);
            }
            ((SongWaveform) task.waveform).state = 1;
            ((ExoPlayer) task.player).setPlayWhenReady(true);
            // Taken after playback is requested, so the logged time covers the span from ready to
            // ended.
            task.startNanos = System.nanoTime();
        } else if (playWhenReady && playbackState == 4) { // STATE_ENDED: all processing is over
            // toMillis truncates first, and dividing by 1000 then gives seconds. For example,
            // 2,345,678,901 ns becomes 2345 ms, then 2.345 s, logged as 2.35.
            float processingTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - task.startNanos) / 1000.0f;
            Logger.info("Got to STATE_ENDED. Processing completed in %.2f seconds.", processingTime);

            try {
                ExoPlayer player = (ExoPlayer) task.player;
                WaveformAudioProcessor renderer = (WaveformAudioProcessor) task.renderer;
                PlayerMessage message = player.createMessage(renderer);
                message.setType(314);
                message.send();
                message.blockUntilDelivered();
                Logger.info("WaveformRenderer successfully flushed");
            } catch (InterruptedException e) {
                // The flush may not have completed, yet the job still goes on to onCompleted
                // below.
                Logger.warn("Got InterruptedException during send() + blockUntilDelivered(); not critical at all");
            }
            // onCompleted runs whether or not the flush finished, and the finally releases the job
            // even if the callback throws.
            try {
                ((WaveformCallback) task.callback).onCompleted((SongWaveform) task.waveform);
            } finally {
                ProcessingJob.release(task);
            }
        }
    }

    @Override
    public final void onRepeatModeChanged(int metadata) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int metadata) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean metadata) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onAudioSessionIdChanged(int playWhenReady) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean cueGroup) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onIsPlayingChanged(boolean repeatMode) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onCues(List topRuns) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onDeviceVolumeChanged(int repeatMode, boolean playWhenReady) {
        switch (kind) {
            case 0:
                break;

        }
    }

    /**
     * Both arguments are ignored. The current flag and state are read back from the player, so the
     * handler judges the pair as it stands now, exactly as in onPlaybackStateChanged.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int repeatMode) {
        switch (kind) {
            case 0:
                ProcessingJob task = (ProcessingJob) target;
                boolean nowPlaying = ((ExoPlayer) task.player).getPlayWhenReady();
                handlePlayWhenReadyChangedForWaveform(((ExoPlayer) task.player).getPlaybackState(), nowPlaying);
                break;
            default:
                // Every non-zero kind lands here and is treated as an export.
                ExportProcessor eProc = (ExportProcessor) target;
                boolean willPlay = eProc.player.getPlayWhenReady();
                handlePlayWhenReadyChanged(eProc.player.getPlaybackState(), willPlay);
                break;
        }
    }

    @Override
    public final void onVolumeChanged(float speed) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem position, int seekFlags) {
        switch (kind) {
            case 0:
                break;

        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        switch (kind) {
            case 0:
                break;

        }
    }

    /**
     * A change of either value reaches the same handler. That is how the ready branch's
     * setPlayWhenReady(true) re-enters the handler through onPlayWhenReadyChanged.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (kind) {
            case 0:
                ProcessingJob task = (ProcessingJob) target;
                boolean nowPlaying = ((ExoPlayer) task.player).getPlayWhenReady();
                handlePlayWhenReadyChangedForWaveform(((ExoPlayer) task.player).getPlaybackState(), nowPlaying);
                break;
            default:
                ExportProcessor eProc = (ExportProcessor) target;
                boolean willPlay = eProc.player.getPlayWhenReady();
                handlePlayWhenReadyChanged(eProc.player.getPlaybackState(), willPlay);
                break;
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata topRuns) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        switch (kind) {
            case 0:
                break;
        }
    }

}
