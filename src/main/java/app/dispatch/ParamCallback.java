package app.dispatch;

import playback.PlayerEventListener;
import session.PlayerProxy;
import util.PlayerCallback;
import util.SessionCallback;

/**
 * Each instance stores two ints and a kind that picks the player call. The session side ignores
 * kind.
 */
public final class ParamCallback implements PlayerCallback, SessionCallback {
	public final int kind;
    public final int first;
    public final int second;

    public ParamCallback(int first, int second, int kind) {
		this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void applyToPlayer(Object target) {
        // Only kind 1 moves an item. Kind 0 and any other unmatched value remove the range from
        // first to second.
        switch (kind) {
		default: {
			PlayerProxy player = (PlayerProxy) target;
			player.removeMediaItems(first, second);
			break;
		}
		case 1: {
			PlayerProxy player = (PlayerProxy) target;
			player.moveMediaItem(first, second);
			break;
		}}
    }

    @Override
    public void applyToSession(Object target) {
		// This is the same for every kind, so one instance can serve both the player and the
		// session paths.
		PlayerEventListener session = (PlayerEventListener) target;
		session.onSurfaceSizeChanged(first, second);
    }
}
