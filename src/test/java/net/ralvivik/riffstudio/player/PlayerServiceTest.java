package net.ralvivik.riffstudio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.TestAudio;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.engine.PassThroughEngine;
import app.events.EngineChangeEvent;
import app.infra.EventBusWrapper;
import app.player.PlayerFragment;
import app.setlist2.SetlistRealm;
import app.setlist2.SetlistSong;
import app.setlist2.Setlist;
import app.setlist2.Song;
import app.setlist2.SongGroup;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.media3.common.Player;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import items.SongItem;

import playback.Bookmark;
import playback.LooperInfo;
import playback.PlaybackController;
import playback.PlayerActionEvent;
import playback.PlayerStatusEvent;

/** The player service as the player sheet drives it, playing a 4 s WAV of setlist "S". */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private ServiceController<PlayerService> serviceController;
  private PlayerService service;
  private PlaybackController controller;

  /**
   * A WAV of the given length (a tone, 8 kHz mono) stored as song "A" of setlist "S", in this test's
   * own Realm file (the default configuration is otherwise set once per process).
   */
  public static void storeSongA(final Context context, final int seconds) throws IOException {
    final File wav = TestAudio.writeWav(new File(context.getCacheDir(), "a.wav"), 8000, 1, 8000 * seconds,
        i -> 8000 * Math.sin(i / 10.0));
    SetlistRealm.initialized = false;
    new SetlistRealm();
    final Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    final Song song = realm.createObject(Song.class, "A");
    song.setUri(wav.toURI().toString());
    song.setDuration(seconds * 1000);
    realm.createObject(Setlist.class, "S").getSongs().add(song);
    realm.createObject(SongGroup.class, "A").setSong(song);
    realm.commitTransaction();
    realm.close();
  }

  @Before
  public void playSongA() throws Exception {
    storeSongA(context, 4);
    final Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    realm.where(Song.class).equalTo("uuid", "A").findFirst().setSpeed(0.8F);
    realm.commitTransaction();
    realm.close();

    serviceController = Robolectric.buildService(PlayerService.class).create().bind();
    service = serviceController.get();
    controller = service.playbackController;
    // The song row's tap, as the player sheet hands it to the service.
    final PlayerFragment fragment = new PlayerFragment();
    fragment.playbackController = controller;
    fragment.onAction(new PlayerActionEvent("A", "S"));
    idleUntil(() -> controller.state == 1 && controller.player.getPosition() > 300);
  }

  @After
  public void endService() {
    serviceController.destroy();
  }

  /** Runs the main looper, giving the player's own threads real time, until the condition holds. */
  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(2);
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * Pauses each song the moment it is told to play and notes its uuid: under Robolectric a song plays
   * to its end at once, and while one plays as the player sheet moves, the waveform asks for a frame
   * every frame, which idling the main looper never gets past.
   */
  public static List<String> pauseEachSongAsItStarts(final PlaybackController controller) {
    final List<String> started = new ArrayList<>();
    controller.player.player.addListener(new Player.Listener() {
      @Override
      public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        if (playWhenReady) {
          started.add(((SongItem) controller.currentItem).uuid);
          controller.pause();
        }
      }
    });
    return started;
  }

  @Test
  public void tappedSongPlaysAndIsRememberedAsLastPlayed() {
    final EventBusWrapper bus = (EventBusWrapper) RiffStudioApplication.getComponent().eventBusProvider.get();
    final PlayerStatusEvent status = bus.bus.getStickyEvent(PlayerStatusEvent.class);
    assertEquals(1, status.status);
    assertEquals("A", status.getSongUuid());
    assertEquals("A", service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_ITEM_UUID", null));
    assertEquals("S", service.preferences.sharedPreferences.getString("PLAYER_LAST_PLAYED_PLAYLIST_UUID", null));
  }

  @Test
  public void songPlaysAtItsStoredSpeed() {
    assertEquals(0.8F, controller.player.player.getPlaybackParameters().speed, 0F);
  }

  @Test
  public void addedBookmarkIsStoredWithTheSong() throws Exception {
    controller.bookmarks.addBookmark(new Bookmark(0, 1234L, "b-1", "Verse"), 0);
    idleUntil(() -> {
      final Realm realm = Realm.getDefaultInstance();
      final SongGroup group = realm.where(SongGroup.class).equalTo("uuid", "A").findFirst();
      final boolean stored = group.getItems().size() == 1;
      realm.close();
      return stored;
    });
    final Realm realm = Realm.getDefaultInstance();
    final SetlistSong stored = realm.where(SongGroup.class).equalTo("uuid", "A").findFirst().getItems().get(0);
    assertEquals(0, stored.getType());
    assertEquals(1234L, stored.getAddedAt());
    assertEquals("Verse", stored.getTitle());
    realm.close();
  }

  @Test
  public void abLoopSendsPlaybackBackToA() throws Exception {
    controller.seekTo(1000L);
    idleUntil(() -> controller.player.getPosition() >= 1000L);
    controller.toggleLooper();
    idleUntil(() -> controller.player.getPosition() >= 1800L);
    controller.toggleLooper();
    final LooperInfo loop = (LooperInfo) controller.looper.target;
    assertTrue(loop.isActive());
    final long a = loop.start.position;
    final long b = loop.end.position;
    // Played past B for longer than the loop lasts, the position never leaves A..B.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      final long position = controller.player.getPosition();
      assertTrue(position + " in " + a + ".." + b, position >= a - 50 && position <= b + 500);
    }
    // Held where a seek puts it (the playback thread waits): short of B playback goes on, at B it goes back to A.
    final ShadowLooper playback = shadowOf(controller.player.player.getPlaybackLooper());
    playback.pause();
    try {
      controller.seekTo(b - 300);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
      assertEquals(b - 300, controller.player.getPosition());
      controller.seekTo(b);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
      assertEquals(a, controller.player.getPosition());
    } finally {
      playback.unPause();
    }
  }

  @Test
  public void mediaNotificationIsPostedAndItsPauseButtonPauses() throws Exception {
    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    final Notification notification = shadowOf(manager).getNotification(8192);
    assertNotNull(notification);
    assertEquals(3, notification.actions.length);
    assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 0));
    // The pause action is a media button press sent to the service.
    final Intent pause = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
    assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, ((KeyEvent) pause.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
    service.onStartCommand(pause, 0, 1);
    idleUntil(() -> controller.state == 2);
    // The session sees setlist "S" (one song): previous is offered, next is not.
    assertTrue(service.mediaSession.getPlayer().isCommandAvailable(Player.COMMAND_SEEK_TO_PREVIOUS));
    assertFalse(service.mediaSession.getPlayer().isCommandAvailable(Player.COMMAND_SEEK_TO_NEXT));
  }

  @Test
  public void engineChosenInTheSettingsTakesOverTheLivePlayer() {
    service.sessionComponent.post(new EngineChangeEvent(1));
    assertEquals(1, controller.player.config.engineType);
    assertTrue(controller.player.config.engine instanceof PassThroughEngine);
  }
}
