package net.ralvivik.riffstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.setlist2.SetlistRealm;

import net.ralvivik.riffstudio.player.PlayerService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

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

  /**
   * For screens that ask for a frame every frame (the expanded player sheet, the hover player):
   * frames run only as the test moves the clock (see frames).
   */
  public static void pauseFrames() throws ReflectiveOperationException {
    ShadowChoreographer.setPaused(true);
    // Robolectric keeps one next-vsync time for all choreographers and hands it to the first whose
    // clock listener it finds; ExoPlayer's frame-release thread (PlayerService's player makes it)
    // would take every frame the main thread asks for, so the main thread's listener goes first.
    Choreographer.getInstance();
    Field field = ShadowPausedSystemClock.class.getDeclaredField("staticListeners");
    field.setAccessible(true);
    @SuppressWarnings("unchecked")
    List<Object> listeners = (List<Object>) field.get(null);
    for (Object listener : listeners) {
      for (Field captured : listener.getClass().getDeclaredFields()) {
        captured.setAccessible(true);
        Object receiver = captured.get(listener);
        if (receiver != null && receiver.getClass().getName().endsWith("NativeDisplayEventReceiver")
            && ReflectionHelpers.getField(((WeakReference<?>) ReflectionHelpers.getField(receiver, "receiverRef")).get(),
                "mMessageQueue") == Looper.getMainLooper().getQueue()) {
          listeners.remove(listener);
          listeners.add(0, listener);
        }
      }
    }
  }

  /**
   * One frame at a time (a frame posted during a frame runs on the next one), leaving the player's
   * own thread time to play.
   */
  public static void frames(int ms) throws InterruptedException {
    for (int t = 0; t < ms; t += 16) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(2);
    }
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
