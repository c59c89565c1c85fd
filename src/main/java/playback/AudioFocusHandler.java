/*
 * Turns audio focus callbacks into a focus level (0 none, 1 ducked, 2 full). Only when the level
 * changes does it act on the shared PlaybackController's player: ducking halves the volume, full
 * focus restores it, and a loss pauses a playing track and flags it to resume.
 */
package playback;

import android.content.Context;
import android.media.AudioManager;

import logging.Logger;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
	public int focusState = 0;
	public final AudioManager audioManager;
	public final PlaybackController player;

	public AudioFocusHandler(Context context, PlaybackController player) {
		this.audioManager = (AudioManager) context.getSystemService("audio");
		this.player = player;
	}

	@Override
	public final void onAudioFocusChange(int i) {
		Logger.debug("onAudioFocusChange - focusChange=" + i);
		int i2 = this.focusState;
		if (i == 1) {
			this.focusState = 2;
		} else if (i == -1 || i == -2 || i == -3) {
			// A loss that allows ducking (-3) gives level 1; full and transient losses (-1, -2)
			// give level 0.
			this.focusState = i != -3 ? 0 : 1;
		} else {
			Logger.warn("onAudioFocusChange: Ignoring unsupported focusChange: " + i);
		}
		if (i2 != this.focusState) {
			PlaybackController player = this.player;
			PlayerController playerController = player.player;
			int i3 = this.focusState;
			if (i3 != 0) {
				if (i3 == 1) {
					playerController.player.setVolume(0.5f);
				} else if (i3 == 2) {
					// Resumes only a paused controller (state 2) that an earlier focus loss
					// paused.
					if (player.state == 2 && player.resumeOnFocusGain) {
						playerController.setPlayWhenReady(true);
						player.resumeOnFocusGain = false;
					}
					playerController.player.setVolume(1.0f);
				}
			} else if (player.state == 1) {
				player.resumeOnFocusGain = true;
				playerController.setPlayWhenReady(false);
			}
		}
	}
}
