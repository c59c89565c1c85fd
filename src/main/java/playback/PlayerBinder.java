package playback;

import android.os.Binder;

import net.ralvivik.riffstudio.player.PlayerService;

/**
 * Hands the bound player service to its clients.
 */
public final class PlayerBinder extends Binder {
  public final PlayerService service;

  public PlayerBinder(PlayerService service) {
    this.service = service;
  }
}
