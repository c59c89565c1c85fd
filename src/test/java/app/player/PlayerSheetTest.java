package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static net.ralvivik.riffstudio.player.PlayerServiceTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;
import static net.ralvivik.riffstudio.MainScreenRule.frames;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.infra.RiffPreferences;
import app.setlist.SetlistTestSupport;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import app.setlist2.SongGroup;
import app.valueselector.ValueSelectorDialog;
import net.ralvivik.riffstudio.infra.ui.IconLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import items.SongItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.ui.binding.PlayerControlsBinding2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.ralvivik.riffstudio.MainScreenRule;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.player.PlayerServiceTest;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.EditText;
import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import playback.Bookmark;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import playback.PlaybackController;
import playback.PlayerActionEvent;

/**
 * The player sheet of the main screen, bound to the player service, playing a 10 s WAV, opened by
 * a finger on the mini bar; narrow unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerSheetTest {
  private final Application app = RuntimeEnvironment.getApplication();
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();
  private RiffStudioActivity activity;
  private PlayerFragment fragment;
  private PlaybackController controller;

  @Before
  public void playSongAAndOpenTheSheet() throws Exception {
    // the expanded sheet asks for a frame every frame
    MainScreenRule.pauseFrames();
    PlayerServiceTest.storeSongA(app, 10);
    activity = mainScreen.start(null);
    fragment = activity.playerFragment;
    idleUntil(() -> fragment.playbackController != null);
    controller = fragment.playbackController;
    fragment.onAction(new PlayerActionEvent("A", "S"));
    idleUntil(() -> controller.currentItem != null);
    controller.pause();
    idleUntil(() -> controller.state == 2);
    // the mini bar slides in
    idleUntil(() -> activity.getPlayerBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED);
    touch(fragment.binding.rootLayout, 0, 0);
    idleUntil(() -> activity.getPlayerBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED);
    frames(400);
  }

  /**
   * A finger put down in the middle of the view as the window shows it, moved by dy px over ten
   * frames, held still for holdMs (so a drag ends without a fling) and lifted; the next touch comes after
   * the double-tap time.
   */
  private static void touch(final View view, final int dy, final int holdMs) throws InterruptedException {
    final Rect shown = new Rect();
    assertTrue(view.isShown() && view.getGlobalVisibleRect(shown));
    final View window = view.getRootView();
    final long down = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
    for (int i = 1; i <= 10; i++) {
      frames(16);
      window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, shown.exactCenterX(), shown.exactCenterY() + dy * i / 10F, 0));
    }
    frames(holdMs);
    window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, shown.exactCenterX(), shown.exactCenterY() + dy, 0));
    window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY() + dy, 0));
    frames(300);
  }

  @Test
  public void controlsWorkByFingerWhenNarrow() throws Exception {
    controlsWorkByFinger(true);
  }

  @Test
  @Config(qualifiers = "w600dp-h960dp")
  public void controlsWorkByFingerWhenWide() throws Exception {
    controlsWorkByFinger(false);
  }

  /** Narrow, the bookmark jumps share one pager and add/loop another; wide, they sit in the rows. */
  private void controlsWorkByFinger(final boolean narrow) throws Exception {
    final PlayerControlsBinding2 ui = fragment.binding.controls.binding;
    assertEquals(narrow, fragment.binding.controls.isCompact());
    assertSame(narrow ? ui.mControlsPager : ui.mTopLayout, ui.mOptionsButton.getParent());
    assertSame(narrow ? ui.mSecondaryPager : ui.mBottomLayout, ui.mRepeatButton.getParent());

    // Robolectric's audio track takes a song at once, so it would play out within a frame: the
    // player's thread waits while play/pause is tapped
    final ShadowLooper playback = shadowOf(controller.player.player.getPlaybackLooper());
    playback.pause();
    touch(ui.mStopButton, 0, 0);
    assertEquals(1, controller.state);
    touch(ui.mStopButton, 0, 0);
    assertEquals(2, controller.state);
    playback.unPause();

    // bookmarks at 2 s and 5 s, moving by the seek buttons (3 s unless set) between them
    controller.seekTo(2000L);
    touch(ui.mRepeatUpsellButton, 0, 0);
    touch(ui.mHelpButton, 0, 0);
    assertEquals(5000L, controller.player.getPosition());
    touch(ui.mRepeatUpsellButton, 0, 0);
    assertTrue(controller.bookmarks.byPosition.keySet().containsAll(Arrays.asList(2000L, 5000L)));
    touch(ui.mSettingsButton, 0, 0);
    assertEquals(2000L, controller.player.getPosition());

    controller.seekTo(4000L);
    touch(ui.mDoubleTapButton, 0, 0);
    assertEquals(2000L, controller.player.getPosition());
    if (narrow) {
      // a swipe up shows each pager's other button
      touch(ui.mControlsPager, -40, 0);
      touch(ui.mSecondaryPager, -40, 0);
      frames(400);
    }
    touch(ui.mOptionsButton, 0, 0);
    assertEquals(5000L, controller.player.getPosition());

    // the looper loops from the bookmark at 2 s to the next; the quick-jump goes to its start
    controller.seekTo(2000L);
    touch(ui.mRepeatButton, 0, 0);
    controller.seekTo(4000L);
    touch(ui.mRewindButton, 0, 0);
    assertEquals(2000L, controller.player.getPosition());

    touch(fragment.binding.menuButton, 0, 0);
    idleUntil(() -> activity.getPlayerBottomSheetState() == BottomSheetBehavior.STATE_COLLAPSED);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void secondPageSetsThePlaybackAndInterfaceModes() throws Exception {
    labelsStandApart(fragment.binding.pageTwo.interfaceModeRow, fragment.binding.pageTwo.repeatRow);
    fragment.binding.viewPager.setCurrentItem(2);
    frames(400);
    labelsStandApart(fragment.binding.pageThree.primaryIconRow, fragment.binding.pageThree.secondaryIconRow);
    assertTrue(fragment.binding.expandedLayout.getKeepScreenOn());
    fragment.binding.pageTwo.repeatRow.performClick();
    assertEquals(1, controller.playbackMode);
    assertEquals(1, new RiffPreferences(app).getScopedPreferences("LocalPlayer").getInt("PLAYBACK_MODE", 0));
    fragment.binding.pageTwo.interfaceModeRow.performClick();
    assertEquals(1, fragment.settings.getInterfaceMode());
    assertEquals(1, fragment.binding.controls.getInterfaceMode());
  }

  /** Pages 2 and 3: the left row's label ends 8 dp or more before the right row's begins. */
  private void labelsStandApart(final IconLayout left, final IconLayout right) {
    final TextView first = left.binding.subtitleView;
    final TextView second = right.binding.subtitleView;
    final int[] a = new int[2];
    final int[] b = new int[2];
    first.getLocationInWindow(a);
    second.getLocationInWindow(b);
    assertTrue(first.getWidth() > 0 && a[0] + first.getWidth() + 8 * app.getResources().getDisplayMetrics().density <= b[0]);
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

  /** Each quick selector takes its own drag, down as well as up; its value plays and is stored. */
  @Test
  public void quickSelectorsTakeTheirOwnDragsAndTheValuesPlayAndAreStored() throws Exception {
    final int row = fragment.binding.pageOne.pitchSelector.binding.selectorView.itemHeight;
    // two rows down: 2 semitones lower; one row up: 5 % faster
    touch(fragment.binding.pageOne.pitchSelector, 2 * row, 300);
    touch(fragment.binding.pageOne.speedSelector, -row, 300);
    // the selector commits its value a second after the finger leaves
    frames(1500);
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.getPlayerBottomSheetState());
    final float pitch = (float) Math.pow(2, -2 / 12.0);
    assertEquals(pitch, controller.player.player.getPlaybackParameters().pitch, 1e-4F);
    assertEquals(1.05F, controller.player.player.getPlaybackParameters().speed, 1e-4F);
    final Realm realm = Realm.getDefaultInstance();
    final Song song = realm.where(Song.class).equalTo("uuid", "A").findFirst();
    assertEquals(pitch, song.getPitch(), 1e-4F);
    assertEquals(1.05F, song.getSpeed(), 1e-4F);
    realm.close();
  }

  /** The quick values by their dialogs: a tap on a quick value opens its dialog; a typed speed plays and is stored on OK, a typed pitch is undone by Cancel. */
  @Test
  public void valueDialogsSetTheSpeedOnOkAndCancelUndoesThePitch() throws Exception {
    touch(fragment.binding.pageOne.speedSelector, 0, 0);
    final ValueSelectorDialog speed = (ValueSelectorDialog) fragment.getChildFragmentManager().findFragmentByTag("speed_selector_dialog_fragment");
    speed.binding.valueEdit.setText("80");
    touch(speed.binding.confirmButton, 0, 0);
    touch(fragment.binding.pageOne.pitchSelector, 0, 0);
    final ValueSelectorDialog pitch = (ValueSelectorDialog) fragment.getChildFragmentManager().findFragmentByTag("pitch_selector_dialog_fragment");
    pitch.binding.valueEdit.setText("3");
    assertEquals(Math.pow(2, 3 / 12.0), controller.player.player.getPlaybackParameters().pitch, 1e-4F);
    touch(pitch.binding.cancelButton, 0, 0);
    assertTrue(speed.getDialog() == null && pitch.getDialog() == null);
    assertEquals(0.8F, controller.player.player.getPlaybackParameters().speed, 1e-4F);
    assertEquals(1F, controller.player.player.getPlaybackParameters().pitch, 1e-4F);
    final Realm realm = Realm.getDefaultInstance();
    final Song song = realm.where(Song.class).equalTo("uuid", "A").findFirst();
    assertEquals(0.8F, song.getSpeed(), 1e-4F);
    assertEquals(1F, song.getPitch(), 1e-4F);
    realm.close();
  }

  /** The bookmark picked on the waveform is renamed through its dialog, trimmed, and stored so. */
  @Test
  public void aPickedBookmarkIsRenamedThroughItsDialog() throws Exception {
    controller.bookmarks.addBookmark(new Bookmark(0, 1234L, "b-1", "Verse"), 0);
    // what a tap on its marker sets
    fragment.editingBookmarkId = "b-1";
    fragment.binding.controls.setEditingMode(1);
    frames(400);
    touch(fragment.binding.controls.binding.mPlayPauseButton, 0, 0);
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

  /** After the main screen is left for another screen and back, twice: a tapped song row plays and shows its waveform. */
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

  /** The waveform of a playing song scrolls along again once the main screen is left and returned to. */
  @Test
  public void playingWaveformScrollsAgainAfterTheMainScreenIsLeft() throws Exception {
    controller.togglePlayPause();
    idleUntil(() -> controller.state == 1);
    // the playback thread is held, so the song is still playing when the screen comes back
    final ShadowLooper playback = shadowOf(controller.player.player.getPlaybackLooper());
    playback.pause();
    try {
      mainScreen.leaveAndReturn();
      assertTrue(fragment.autoScrollCallback.scheduled);
    } finally {
      playback.unPause();
    }
  }

  /** The title in the title line and the artist below it, in the mini player and the sheet. */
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

  /** The hover player from the controls: without the overlay permission its request dialog leads to the permission; with it the hover player starts. */
  @Test
  public void hoverRowAsksForTheOverlayOrStartsTheHoverPlayer() throws Exception {
    ShadowSettings.setCanDrawOverlays(false);
    fragment.binding.pageThree.primaryIconRow.performClick();
    frames(300);
    final AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("DIALOG_ID_OVERLAY_PERMISSION")).getDialog();
    // its "Open settings" opens Android's overlay-permission screen for the app
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    frames(300);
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
