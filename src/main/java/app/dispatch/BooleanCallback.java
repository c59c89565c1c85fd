/*
 * Carries one boolean plus a kind code and applies it in one of two ways: accept pushes it into a
 * Player as a command, and invoke reports it to a Player.Listener as an event. The kind picks
 * which setter or callback receives the flag, so the same object shape covers several boolean
 * operations.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class BooleanCallback implements Consumer, ListenerSet.Event {
	public final int kind;
    public final boolean flag;

    /**
     * The playWhenReady argument is stored as the generic flag and used by every kind, not only by
     * play-when-ready.
     */
    public BooleanCallback(boolean playWhenReady, int kind) {
	    this.kind = kind;
        this.flag = playWhenReady;
    }

    @Override
    public void accept(Object target) {
	    switch (kind) {
		    // Although default is written first, it catches only kinds other than 2 and 3, so kind
		    // 0 or 1 sets device mute.
		    default: {
			    Player player = (Player) target;
			    player.setDeviceMuted(flag);
			    break;
		    }
		    case 2: {
			    Player player = (Player) target;
			    player.setShuffleModeEnabled(flag);
			    break;
		    }
		    case 3: {
			    Player player = (Player) target;
			    player.setPlayWhenReady(flag);
			    break;
		    }
	    }
    }

    @Override
    public void invoke(Object target) {
	    switch (kind) {
		    case 0: {
			    Player.Listener session = (Player.Listener) target;
			    session.onShuffleModeEnabledChanged(flag);
			    break;
		    }
		    // Every kind except 0 reports a loading-state change.
		    default: {
			    Player.Listener session = (Player.Listener) target;
			    session.onIsLoadingChanged(flag);
			    break;
		    }
	    }
    }
}
