package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static net.ralvivik.riffstudio.player.PlayerServiceTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.infra.RiffPreferences;
import app.setlist.SetlistTestSupport;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import app.setlist2.SongGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import items.SongItem;

import java.time.Duration;
import java.util.List;

import net.ralvivik.riffstudio.MainScreenRule;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.player.PlayerServiceTest;

import android.content.DialogInterface;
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

  /** J14 and J19 after the main screen is left for another screen and back, twice: a tapped song row plays and shows its waveform. */
  @Test
  public void songRowsPlayAndShowTheirWaveformAfterTheMainScreenIsLeftTwice() throws Exception {
    final SetlistRealm store = SetlistTestSupport.store();
    SetlistTestSupport.write(store, realm -> {
      final Song a = realm.where(Song.class).equalTo("uuid", "A").findFirst();
      final Song b = realm.createObject(Song.class, "B");
      b.setUri(a.getUri());
      b.setDuration(a.getDuration());
      realm.createObject(SongGroup.class, "B").setSong(b);
      final Setlist shown = realm.where(Setlist.class).equalTo("uuid", "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e").findFirst();
      shown.getSongs().add(a);
      shown.getSongs().add(b);
      SetlistRealm.updateSetlistInfo(shown);
    });
    store.close();
    final RecyclerView rows = SetlistTestSupport.list(((RiffStudioActivity) fragment.requireActivity()).setlistFragment.getView());
    idleUntil(() -> rows.getChildCount() >= 2);
    final List<String> played = PlayerServiceTest.pauseEachSongAsItStarts(controller);
    final WaveformWorkspace workspace = fragment.binding.workspacePager.getActiveWorkspace();
    for (final String uuid : new String[] {"B", "A"}) {
      mainScreen.leaveAndReturn();
      rows.findViewHolderForAdapterPosition(uuid.equals("A") ? 0 : 1).itemView.performClick();
      idleUntil(() -> played.contains(uuid) && uuid.equals(((SongItem) controller.currentItem).uuid)
          && workspace.renderData != null && uuid.equals(workspace.renderData.waveform.songUuid));
    }
  }

  /** J22 from the controls: without the overlay permission its request dialog opens; with it the hover player starts. */
  @Test
  public void hoverRowAsksForTheOverlayOrStartsTheHoverPlayer() {
    ShadowSettings.setCanDrawOverlays(false);
    fragment.binding.pageThree.primaryIconRow.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(fragment.getParentFragmentManager().findFragmentByTag("DIALOG_ID_OVERLAY_PERMISSION"));

    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    shadowOf(app).clearStartedServices();
    fragment.binding.pageThree.primaryIconRow.performClick();
    assertEquals(HoverPlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertTrue(fragment.requireActivity().isFinishing());
  }
}
