package net.ralvivik.riffstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import net.ralvivik.riffstudio.player.PlayerService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Test rule: Robolectric hands bindService the binder of a real PlayerService, as Android would;
 * the service is destroyed after the test (media3 keeps session ids process-wide).
 */
public final class PlayerServiceBinding extends ExternalResource {
  private ServiceController<PlayerService> controller;

  @Override
  protected void before() {
    final Application app = RuntimeEnvironment.getApplication();
    controller = Robolectric.buildService(PlayerService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
        controller.get().onBind(new Intent()));
  }

  public PlayerService service() {
    return controller.get();
  }

  @Override
  protected void after() {
    controller.destroy();
  }
}
