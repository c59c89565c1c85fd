package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static net.ralvivik.riffstudio.player.PlayerServiceTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.infra.RiffPreferences;
import app.setlist2.Song;
import app.setlist2.SongGroup;

import io.realm.Realm;

import java.time.Duration;

import net.ralvivik.riffstudio.MainScreenRule;
import net.ralvivik.riffstudio.player.PlayerServiceTest;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import playback.Bookmark;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;
import org.robolectric.shadows.ShadowSettings;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playback.PlaybackController;
import playback.PlayerActionEvent;

/** The player sheet of the main screen, bound to the player service, playing a 10 s WAV. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSheetTest {
  private final Application app = RuntimeEnvironment.getApplication();
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();
  private PlayerFragment fragment;
  private PlaybackController controller;

  @Before
  public void playSongA() throws Exception {
    PlayerServiceTest.storeSongA(app, 10);
    fragment = mainScreen.start(null).playerFragment;
    idleUntil(() -> fragment.playbackController != null);
    controller = fragment.playbackController;
    fragment.onAction(new PlayerActionEvent("A", "S"));
    idleUntil(() -> controller.currentItem != null);
    controller.pause();
    idleUntil(() -> controller.state == 2);
  }

  @Test
  public void sheetControlsDriveThePlayer() throws Exception {
    assertTrue(fragment.binding.expandedLayout.getKeepScreenOn());
    fragment.binding.playPauseButton.performClick();
    idleUntil(() -> controller.state == 1);
    fragment.binding.playPauseButton.performClick();
    idleUntil(() -> controller.state == 2);
    controller.seekTo(1000L);
    // Seeks by PLAYBACK_SEEK_INTERVAL, 3 s unless set.
    fragment.binding.controls.binding.mHelpButton.performClick();
    assertEquals(4000L, controller.player.getPosition());

    fragment.binding.pageTwo.repeatRow.performClick();
    assertEquals(1, controller.playbackMode);
    assertEquals(1, new RiffPreferences(app).getScopedPreferences("LocalPlayer").getInt("PLAYBACK_MODE", 0));
    fragment.binding.pageTwo.interfaceModeRow.performClick();
    assertEquals(1, fragment.settings.getInterfaceMode());
    assertEquals(1, fragment.binding.controls.getInterfaceMode());
  }

  @Test
  public void waveformZoomsAndAScrubIsWherePlaybackGoesOn() throws Exception {
    fragment.binding.pageThree.secondaryIconRow.performClick();
    assertEquals(2, fragment.settings.sharedPreferences.getInt("OTHER_WAVEFORM_ZOOM_LEVEL", 1));
    assertEquals(2, fragment.binding.workspacePager.getActiveWorkspace().zoomLevel);

    fragment.binding.workspacePager.getActiveWorkspace().binding.scrollView.setScrollOffset(0.5F);
    fragment.onWaveformScrubEnd();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(5000L, controller.player.getPosition());
  }

  @Test
  public void selectedSpeedAndPitchAreStoredAndPlay() throws Exception {
    // As the quick selectors and the value dialogs hand them over: 0 is pitch in semitones, 1 speed in percent.
    fragment.dispatchAdjust(0, 12F, true);
    fragment.dispatchAdjust(1, 75F, true);
    assertEquals(2F, controller.player.player.getPlaybackParameters().pitch, 1e-4F);
    assertEquals(0.75F, controller.player.player.getPlaybackParameters().speed, 0F);
    shadowOf(Looper.getMainLooper()).idle();
    final Realm realm = Realm.getDefaultInstance();
    final Song song = realm.where(Song.class).equalTo("uuid", "A").findFirst();
    assertEquals(2F, song.getPitch(), 1e-4F);
    assertEquals(0.75F, song.getSpeed(), 0F);
    realm.close();
  }

  /** J17: the bookmark picked on the waveform is renamed through its dialog, trimmed, and stored so. */
  @Test
  public void aPickedBookmarkIsRenamedThroughItsDialog() throws Exception {
    controller.bookmarks.addBookmark(new Bookmark(0, 1234L, "b-1", "Verse"), 0);
    // what a tap on its marker sets
    fragment.editingBookmarkId = "b-1";
    fragment.binding.controls.binding.mPlayPauseButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    final AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager()
        .findFragmentByTag("RenameBookmarkDialog")).getDialog();
    final EditText name = dialog.findViewById(R.id.input);
    assertEquals("Verse", name.getText().toString());
    name.setText("  Chorus ");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idleUntil(() -> {
      final Realm realm = Realm.getDefaultInstance();
      final boolean renamed = "Chorus".equals(realm.where(SongGroup.class).equalTo("uuid", "A").findFirst().getItems().get(0).getTitle());
      realm.close();
      return renamed;
    });
  }

  /** J15 and the mini player: the title in the title line, the artist below it, in the mini player and the sheet. */
  @Test
  public void theTitleShowsAboveTheArtist() throws Exception {
    for (final View display : new View[] {fragment.binding.collapsedMetadata, fragment.binding.expandedMetadata}) {
      final TextView title = display.findViewById(R.id.firstTitle);
      final TextView artist = display.findViewById(R.id.firstArtist);
      idleUntil(() -> title.getText().length() > 0);
      assertEquals(app.getString(R.string.unknown_title), title.getText().toString());
      assertEquals(app.getString(R.string.unknown_artist), artist.getText().toString());
      assertTrue(title.getTop() < artist.getTop());
    }
  }

  /** J22 from the controls: without the overlay permission its request dialog leads to the permission; with it the hover player starts. */
  @Test
  public void hoverRowAsksForTheOverlayOrStartsTheHoverPlayer() {
    ShadowSettings.setCanDrawOverlays(false);
    fragment.binding.pageThree.primaryIconRow.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    final AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("DIALOG_ID_OVERLAY_PERMISSION")).getDialog();
    // its "Open settings" opens Android's overlay-permission screen for the app
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    final Intent settings = shadowOf(fragment.requireActivity()).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());

    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    shadowOf(app).clearStartedServices();
    fragment.binding.pageThree.primaryIconRow.performClick();
    assertEquals(HoverPlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertTrue(fragment.requireActivity().isFinishing());
  }
}
