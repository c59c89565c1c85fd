/*
 * Routes callbacks from a scroll or playback control to one of two targets, picked by kind. Kind 0
 * means a PlayerFragment and any other value means a WaveformWorkspace, and target is cast to
 * match, so a mismatched pair throws ClassCastException on first use. Offset changes go to the
 * fragment's background and time bar, or to the workspace unless it is suppressing sync. On the
 * fragment, losing focus and refreshing both end a waveform scrub. updatePlayback pauses a playing
 * controller while marking the fragment as scrubbing.
 */
package app.player;

import logging.Logger;

import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;

import playback.PlaybackController;

public final class ControllerCallbacks {
    public final int kind;
    public final Object target;

    public ControllerCallbacks(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Both fragment views get the same offset, so the background scroll and the time indicator
     * move together.
     */
    public final void applyOffset(float offset) {
        switch (this.kind) {
            case 0:
                PlayerFragment playerFragment = (PlayerFragment) this.target;
                playerFragment.binding.background.setScrollOffset(offset);
                playerFragment.binding.timeIndicatorBar.setPlaybackOffset(offset);
                return;
            default:
                WaveformWorkspace waveformWorkspace = (WaveformWorkspace) this.target;
                // While suppressScrollSync is set, the offset is dropped rather than queued;
                // nothing here replays it later.
                if (!waveformWorkspace.suppressScrollSync) {
                    waveformWorkspace.setPlaybackOffsetInternal(offset);
                    return;
                }
                return;
        }
    }

    public void onFocusChanged(boolean focused) {
        switch (this.kind) {
            case 0:
                if (!focused) {
                    ((PlayerFragment) this.target).onWaveformScrubEnd();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void onIdle(boolean idle) {
    }

    public void onRefresh() {
        switch (this.kind) {
            case 0:
                ((PlayerFragment) this.target).onWaveformScrubEnd();
                return;
            default:
                return;
        }
    }

    public final void onStart() {
    }

    public final void onStop() {
    }

    public void updatePlayback() {
        switch (this.kind) {
            case 0:
                PlayerFragment playerFragment = (PlayerFragment) this.target;
                PlaybackController playbackController = playerFragment.playbackController;
                if (playbackController != null) {
                    // State 1 is read as playing. isScrubbing ends up true if it already was or if
                    // playback is running. For example, isScrubbing false with state 1 gives true
                    // and then a pause, while false with any other state stays false.
                    boolean isPlaying = playbackController.state == 1;
                    boolean scrubbing = false;
                    if (!playerFragment.isScrubbing && !isPlaying) {
                        scrubbing = false;
                    } else {
                        scrubbing = true;
                    }
                    playerFragment.isScrubbing = scrubbing;
                    if (isPlaying) {
                        Logger.log("pause");
                        playbackController.player.setPlayWhenReady(false);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
