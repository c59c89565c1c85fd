package app.dispatch;

import playback.PlayerEventListener;
import session.PlayerProxy;
import util.PlayerCallback;
import util.SessionCallback;

/**
 * The constructor's playWhenReady argument is the flag for every kind, not only play-when-ready.
 */
public final class BooleanCallback implements PlayerCallback, SessionCallback {
	public final int kind;
    public final boolean flag;

    public BooleanCallback(boolean playWhenReady, int kind) {
	    this.kind = kind;
        this.flag = playWhenReady;
    }

    @Override
    public void applyToPlayer(Object target) {
	    switch (kind) {
		    // Kinds 2 and 3 have their own calls. Kind 0, 1 and any other value mute or unmute the
		    // device.
		    default: {
			    PlayerProxy player = (PlayerProxy) target;
			    player.setDeviceMuted(flag);
			    break;
		    }
		    case 2: {
			    PlayerProxy player = (PlayerProxy) target;
			    player.setShuffleModeEnabled(flag);
			    break;
		    }
		    case 3: {
			    PlayerProxy player = (PlayerProxy) target;
			    player.setPlayWhenReady(flag);
			    break;
		    }
	    }
    }

    @Override
    public void applyToSession(Object target) {
	    // Only kind 0 reports shuffle. Every other kind reports loading state with the same flag.
	    switch (kind) {
		    case 0: {
			    PlayerEventListener session = (PlayerEventListener) target;
			    session.onShuffleModeEnabledChanged(flag);
			    break;
		    }
		    default: {
			    PlayerEventListener session = (PlayerEventListener) target;
			    session.onIsLoadingChanged(flag);
			    break;
		    }
	    }
    }
}
