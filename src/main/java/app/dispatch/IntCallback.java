/*
 * Carries one int plus a kind code. accept turns it into a Player command chosen by the kind,
 * while invoke ignores the kind and reports the value as a repeat-mode change.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class IntCallback implements Consumer, ListenerSet.Event {
	public final int kind;
    public final int value;

    public IntCallback(int value, int kind) {
    	this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object target) {
    	switch (kind) {
		// Reached for any kind other than 1, 2 or 3, so kind 0 sets the device volume.
		default: {
			Player player = (Player) target;
			player.setDeviceVolume(value);
			break;
		}
		case 2: {
			Player player = (Player) target;
			// Here the value is a media item index whose default position is sought.
			player.seekToDefaultPosition(value);
			break;
		}
		case 3: {
			Player player = (Player) target;
			player.removeMediaItem(value);
			break;
		}
		case 1: {
			Player player = (Player) target;
			player.setRepeatMode(value);
			break;
		}}
    }

    @Override
    public void invoke(Object target) {
		Player.Listener session = (Player.Listener) target;
		session.onRepeatModeChanged(value);
    }
}
