/*
 * Carries two ints plus a kind code. accept applies them to a Player as a playlist edit, and
 * invoke reports them as a surface size change.
 */
package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class ParamCallback implements Consumer, ListenerSet.Event {
	public final int kind;
    public final int first;
    public final int second;

    public ParamCallback(int first, int second, int kind) {
		this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object target) {
        switch (kind) {
		// Any kind but 1 removes the item range from first up to second, using the Player's start
		// and end arguments.
		default: {
			Player player = (Player) target;
			player.removeMediaItems(first, second);
			break;
		}
		case 1: {
			Player player = (Player) target;
			// Moves the item at index first to index second.
			player.moveMediaItem(first, second);
			break;
		}}
    }

    @Override
    public void invoke(Object target) {
		Player.Listener session = (Player.Listener) target;
		session.onSurfaceSizeChanged(first, second);
    }
}
