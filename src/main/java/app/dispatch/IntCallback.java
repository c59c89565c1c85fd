package app.dispatch;

import playback.PlayerEventListener;
import session.PlayerProxy;
import util.PlayerCallback;
import util.SessionCallback;

/**
 * Kinds 1, 2 and 3 map to specific player calls. Any other kind sets device volume. The session
 * side ignores kind.
 */
public final class IntCallback implements PlayerCallback, SessionCallback {
	public final int kind;
    public final int value;

    public IntCallback(int value, int kind) {
    	this.kind = kind;
        this.value = value;
    }

    @Override
    public void applyToPlayer(Object target) {
    	switch (kind) {
		default: {
			PlayerProxy player = (PlayerProxy) target;
			player.setDeviceVolume(value);
			break;
		}
		case 2: {
			PlayerProxy player = (PlayerProxy) target;
			player.seekToDefaultPosition(value);
			break;
		}
		case 3: {
			PlayerProxy player = (PlayerProxy) target;
			player.removeMediaItem(value);
			break;
		}
		case 1: {
			PlayerProxy player = (PlayerProxy) target;
			player.setRepeatMode(value);
			break;
		}}
    }

    @Override
    public void applyToSession(Object target) {
		// Every kind reports a repeat mode change here, whatever value the player side used it
		// for.
		PlayerEventListener session = (PlayerEventListener) target;
		session.onRepeatModeChanged(value);
    }
}
