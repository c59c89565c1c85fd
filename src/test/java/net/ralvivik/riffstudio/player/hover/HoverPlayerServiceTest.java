/*
 * Drives the floating player service end to end under Robolectric, with a real song playing
 * through the main screen's player service. The first test waits for the song to load, starts the
 * overlay service and checks the overlay's window, progress and play/pause button. It then drags
 * the window and answers the hide and disable notification actions. The second test checks that
 * the service stops itself when overlay drawing is not allowed. Frames advance only through
 * explicit frames(n) calls, so each check reads the state those calls produced.
 */
package net.ralvivik.riffstudio.player.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.ralvivik.riffstudio.MainScreenRule.frames;

import net.ralvivik.riffstudio.TestAudio;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import display.WindowManagerCompat;
import items.BookmarkItem;
import items.SongItem;
import java.io.File;
import java.util.Collections;
import java.util.List;
import lists.BookmarkList;
import net.ralvivik.riffstudio.player.PlayerService;
import net.ralvivik.riffstudio.MainScreenRule;
import net.ralvivik.riffstudio.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import playback.PlaybackController;

@RunWith(RobolectricTestRunner.class)
public class HoverPlayerServiceTest {
  /**
   * Supplies the running player service and the frame clock that both tests drive through
   * frames(n).
   */
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void framesOnlyWhenTheClockMoves() throws Exception {
    // The hover player's frame loop reposts itself every frame.
    MainScreenRule.pauseFrames();
  }

  /**
   * Lists the views added through the service's window manager, read from Robolectric's shadow; an
   * empty list means no overlay window is attached.
   */
  private List<View> windows(HoverPlayerService hover) {
    return ((ShadowWindowManagerImpl) Shadow.extract(WindowManagerCompat.from(hover))).getViews();
  }

  @Test
  public void overlayShowsThePlayingSongDrivesThePlayerAndAnswersItsNotification() throws Exception {
    ShadowSettings.setCanDrawOverlays(true);
    PlayerService playerService = mainScreen.service();
    PlaybackController controller = playerService.playbackController;
    // The song lasts 120000 ms, which matches the 120 s file written by wav(120), so progress is
    // position / 120000.
    SongItem song = new SongItem("s1", 0, Uri.fromFile(wav(120)).toString(), "Tone", 120000, 0f, 1f);
    controller.bookmarkList = new BookmarkList("s1", Collections.<BookmarkItem>singletonList(song));
    controller.playItem("s1", true);
    // the player loads the file on its own thread; under Robolectric its audio track takes what is
    // loaded at once, so the position leaps until the whole file is in
    for (int i = 0; i < 1000 && (controller.state != 1 || controller.player.player.getBufferedPosition() < 120000); i++) {
      frames(16);
    }
    assertEquals(1, controller.state);

    // What the controls start when the overlay is allowed; the player's thread waits while the
    // overlay's progress is compared with the position.
    ShadowLooper playback = shadowOf(controller.player.player.getPlaybackLooper());
    playback.pause();
    HoverPlayerService hover = Robolectric.setupService(HoverPlayerService.class);
    // Gives the service frames to add its window and bind to the controller before any of them is
    // checked.
    frames(100);

    List<View> views = windows(hover);
    assertEquals(1, views.size());
    assertSame(hover.binding.getRoot(), views.get(0));
    assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);
    assertSame(controller, hover.player);
    // With a 0.05 tolerance, a position of 30000 ms must show a progress between 0.20 and 0.30.
    assertEquals(controller.player.getPosition() / 120000f, hover.binding.looperView.progress, 0.05f);
    // Lets the player thread run again once the comparison has read a fixed position.
    playback.unPause();
    // the button shows what a touch does: Pause while playing, Play while paused
    assertEquals(R.drawable.ic_pause, shadowOf(hover.binding.playPauseButton.getDrawable()).getCreatedFromResId());

    hover.binding.playPauseButton.performClick();
    frames(100);
    // After the click the controller's state moves from 1 to 2, and the button below switches to
    // the play icon.
    assertEquals(2, controller.state);
    assertFalse(hover.getViewModel().active);
    assertEquals(R.drawable.ic_play, shadowOf(hover.binding.playPauseButton.getDrawable()).getCreatedFromResId());

    // A long press picks the window up; the springs carry it along the drag. The frame takes the
    // gesture from the button under the finger at the first move.
    View frame = hover.binding.hoverView;
    int x = hover.layoutParams.x;
    int y = hover.layoutParams.y;
    // All events go to the frame, not to the button, and use fixed times so the long press is
    // timed by frames(700), not by the wall clock.
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    frames(700);
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, 60, 35, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 710, MotionEvent.ACTION_MOVE, 110, 60, 0));
    // Gives the springs time to settle the window at the last finger position before the finger
    // lifts.
    frames(1500);
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 2200, MotionEvent.ACTION_UP, 110, 60, 0));
    // The finger moved from (10, 10) to (110, 60), so the window must end 100 px right and 50 px
    // down of where it started.
    assertEquals(x + 100, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).x);
    assertEquals(y + 50, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).y);

    app.sendBroadcast(new Intent("net.example.riffstudio.player.hover.action.NOTIFICATION_HIDE"));
    frames(1000);
    // After the hide action the window stays attached, as only its frame becomes GONE; the
    // notification then reports the hidden state.
    assertEquals(View.GONE, frame.getVisibility());
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    assertEquals("hover-channel", shadowOf(nm).getNotification(8194).getChannelId());
    assertNotNull(nm.getNotificationChannel("hover-channel"));
    assertEquals("Floating player is hidden",
        shadowOf(nm).getNotification(8194).extras.getString("android.title"));

    app.sendBroadcast(new Intent("net.example.riffstudio.player.hover.action.NOTIFICATION_DISABLE"));
    frames(1000);
    // The disable action removes the window and stops the service, unlike hide.
    assertTrue(windows(hover).isEmpty());
    assertTrue(shadowOf(hover).isStoppedBySelf());
    // stopped, Android destroys the service
    hover.onDestroy();
    assertFalse(HoverPlayerService.isRunning);
  }

  @Test
  public void withoutOverlayPermissionTheServiceStopsAtOnce() {
    // With overlay drawing refused, the service must stop during setup and never add a window.
    ShadowSettings.setCanDrawOverlays(false);
    HoverPlayerService hover = Robolectric.setupService(HoverPlayerService.class);
    assertTrue(shadowOf(hover).isStoppedBySelf());
    assertFalse(HoverPlayerService.isRunning);
    assertTrue(windows(hover).isEmpty());
  }

  /** A mono 16-bit 44.1 kHz tone of the given seconds. */
  private File wav(int seconds) throws Exception {
    // The file holds rate * seconds frames, so 120 s gives 5,292,000; an amplitude of 12000 stays
    // inside the 16-bit range of ±32767.
    int rate = 44100;
    return TestAudio.writeWav(new File(app.getCacheDir(), "hover-tone.wav"), rate, 1, rate * seconds,
        i -> Math.sin(2 * Math.PI * 440 * i / rate) * 12000);
  }
}
