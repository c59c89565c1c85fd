package net.ralvivik.riffstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import net.ralvivik.riffstudio.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test helper: Robolectric hands bindService the binder of a real PlayerService, as Android would. */
public final class PlayerServiceBinding {
  private static ServiceController<PlayerService> last;

  private PlayerServiceBinding() {}

  /** The previous test's service is destroyed first: media3 keeps session ids process-wide. */
  public static PlayerService bind() {
    final Application app = RuntimeEnvironment.getApplication();
    if (last != null) {
      last.destroy();
    }
    last = Robolectric.buildService(PlayerService.class).create();
    final PlayerService service = last.get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
        service.onBind(new Intent()));
    return service;
  }
}
