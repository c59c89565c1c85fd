package net.ralvivik.riffstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

import app.setlist2.SetlistRealm;

import net.ralvivik.riffstudio.player.PlayerService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Test rule for the main screen: Robolectric hands bindService the binder of a real PlayerService,
 * as Android would; after the test the screens it started end as Android ends them and the service
 * is destroyed, so nothing they post outlives the test (media3 keeps session ids process-wide).
 */
public final class MainScreenRule extends ExternalResource {
  private ServiceController<PlayerService> service;
  private final List<ActivityController<RiffStudioActivity>> started = new ArrayList<>();

  @Override
  protected void before() {
    // this test's own Realm file: the default configuration is otherwise set once per process
    SetlistRealm.initialized = false;
    final Application app = RuntimeEnvironment.getApplication();
    service = Robolectric.buildService(PlayerService.class).create();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
        service.get().onBind(new Intent()));
  }

  public PlayerService service() {
    return service.get();
  }

  /** The main screen brought to resumed, as the launcher (or the given intent) opens it. */
  public RiffStudioActivity start(final Intent intent) {
    final ActivityController<RiffStudioActivity> controller = Robolectric.buildActivity(RiffStudioActivity.class, intent).setup();
    started.add(controller);
    return controller.get();
  }

  /** The last main screen started is left for another screen (paused, stopped) and returned to. */
  public void leaveAndReturn() {
    started.get(started.size() - 1).pause().stop().restart().resume();
  }

  @Override
  protected void after() {
    for (final ActivityController<RiffStudioActivity> controller : started) {
      if (controller.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
        controller.pause();
      }
      if (controller.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        controller.stop();
      }
      controller.destroy();
    }
    service.destroy();
  }
}
