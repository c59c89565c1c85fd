/*
 * Exercises the page of one setlist's songs on the real main screen: adding a song through the
 * picker, showing order, the playing song and missing files, and removing, moving and dragging
 * selected songs. Songs are written into the default setlist through a separate store before the
 * screen starts, and results are checked both on the page and by reading a fresh store. Helpers
 * open the page and wait for rows, read a row's title, look a setlist up by uuid and synthesize a
 * long press.
 */
package app.setlist;

import static app.setlist.SetlistTestSupport.addSongs;
import static app.setlist.SetlistTestSupport.idle;
import static app.setlist.SetlistTestSupport.list;
import static app.setlist.SetlistTestSupport.middle;
import static app.setlist.SetlistTestSupport.touch;
import static app.setlist.SetlistTestSupport.store;
import static app.setlist.SetlistTestSupport.waitFor;
import static app.setlist.SetlistTestSupport.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Spinner;


import java.time.Duration;
import java.util.ArrayList;

import adapter.SelectionState;
import app.audio.AudioFile;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.songs.dialog.SetlistPickerDialogFragment;
import gesture.SelectionGestureListener;
import items.SongItem;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.picker.PickerActivity;
import org.greenrobot.eventbus.EventBus;
import net.ralvivik.riffstudio.MainScreenRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import playback.PlayerStatusEvent;

/** The page of one setlist's songs. */
@RunWith(RobolectricTestRunner.class)
public class SetlistPageTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  /**
   * The uuid of the default setlist, the one the page opens and that open() fills with songs.
   */
  static final String DEFAULT = "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e";

  @Before
  public void freshStore() {
    // Static fields can outlive a test, so the store's initialized flag is cleared before each
    // one.
    SetlistRealm.initialized = false;
  }

  @After
  public void dropStickyStatus() {
    // EventBus.getDefault() is one shared bus, and a sticky PlayerStatusEvent left on it would be
    // delivered to the next test's subscribers.
    EventBus.getDefault().removeAllStickyEvents();
  }

  private SetlistFragment open(final String... titles) {
    final SetlistRealm store = store();
    store.realm.where(Setlist.class).findAll();
    // With no titles nothing is written, and the page then starts on an empty default setlist.
    if (titles.length > 0) {
      addSongs(store, DEFAULT, titles);
    }
    // The test store is closed before the screen starts, so the page reads the songs through its
    // own store.
    store.close();
    final SetlistFragment page = mainScreen.start(null).setlistFragment;
    // Waits until the setlist is loaded and at least one child per title is laid out; with no
    // titles the row condition holds at once and only the load is awaited.
    waitFor(() -> page.setlist != null && list(page.getView()).getChildCount() >= titles.length);
    return page;
  }

  private static String title(final SetlistFragment page, final int position) {
    return SetlistTestSupport.rowTitle(page.getView(), position);
  }

  private static Setlist stored(final SetlistRealm store, final String uuid) {
    return store.realm.where(Setlist.class).equalTo("uuid", uuid).findFirst();
  }

  /** Long-presses a row, which starts the songs' action mode with that row selected. */
  private static void longPress(final SetlistFragment page, final int position) {
    // The holder is null if the row is not laid out, so callers press only rows the list already
    // shows.
    final View row = list(page.getView()).findViewHolderForAdapterPosition(position).itemView;
    // Calling the gesture listener directly, one pixel inside the row's top-left corner, skips the
    // long-press timer.
    new SelectionGestureListener(1, page).onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
  }

  @Test
  public void aSongPickedInThePickerIsCheckedStoredAndShown() throws Exception {
    final SetlistFragment page = open();
    // The message names mode 1 as the empty setlist state; mode 0 is expected once a song exists.
    assertEquals("empty setlist state", 1, page.binding.emptyStateView.mode);
    page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_new));
    final Activity activity = page.getActivity();
    // The menu action must start the picker for a result; the request is kept so the reply can be
    // matched to it.
    final Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(PickerActivity.class.getName(), request.getComponent().getClassName());

    // A real WAV is written into the app's files directory, so this song's file exists, unlike the
    // sdcard paths addSongs stores.
    final Uri file = Uri.fromFile(wav(RuntimeEnvironment.getApplication().getFilesDir(), "take.wav"));
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
        new Intent().putExtra("AUDIO_RESULT", new AudioFile(file, "Take One", "The Band", null, "take.wav", 100)));
    // One song is expected to lay out two children in the list.
    waitFor(() -> page.setlist.getSongs().size() == 1 && list(page.getView()).getChildCount() == 2);

    final SetlistRealm store = store();
    assertEquals("Take One", stored(store, DEFAULT).getSongs().get(0).getTitle());
    assertEquals(file.toString(), stored(store, DEFAULT).getSongs().get(0).getUri());
    store.close();
    assertEquals("Take One", title(page, 0));
    assertEquals(0, page.binding.emptyStateView.mode);
  }

  @Test
  public void theOpenSetlistShowsItsSongsInOrderThePlayingOneAndMissingFiles() {
    final SetlistFragment page = open("First", "Second");
    assertEquals("First", title(page, 0));
    assertEquals("Second", title(page, 1));

    // addSongs gives each song the uuid title plus "-uuid", so this status names the second song,
    // at position 1.
    EventBus.getDefault().postSticky(new PlayerStatusEvent(1, null, new SongItem("Second-uuid", 1, null, "Second", 0, 1, 1)));
    idle();
    assertEquals(1, page.playbackHighlighter.targetPosition);
    // The row's model is a SongLabelFormatter whose active flag marks the playing row.
    assertTrue(((SongLabelFormatter) ((SelectionState.RowHolder) list(page.getView()).findViewHolderForAdapterPosition(1)).model).active.get());

    // neither file exists: the file checks mark both songs missing in the store
    waitFor(() -> {
      final SetlistRealm store = store();
      final boolean missing = stored(store, DEFAULT).getSongs().get(0).hasErrors() && stored(store, DEFAULT).getSongs().get(1).hasErrors();
      store.close();
      return missing;
    });
  }

  @Test
  public void selectedSongsAreRemoved() {
    final SetlistFragment page = open("First", "Second", "Third");
    // Selects "Second", the middle of the three songs.
    longPress(page, 1);
    assertTrue(page.actionMode != null);
    new ActionModeCallback(page, 0).onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.action_remove_song));
    waitFor(() -> page.setlist.getSongs().size() == 2);

    final SetlistRealm store = store();
    // With "Second" removed, "Third" moves up to index 1 and the stored song count drops to 2.
    assertEquals("Third", stored(store, DEFAULT).getSongs().get(1).getTitle());
    assertEquals(2, stored(store, DEFAULT).getInfo().getSongCount());
    store.close();
    assertEquals("Third", title(page, 1));
    // The action mode ends once the removal is done.
    assertEquals(null, page.actionMode);
  }

  /** The selected songs' Move action, which opens the setlist picker. */
  private static SetlistPickerDialogFragment openMoveDialog(final SetlistFragment page) {
    new ActionModeCallback(page, 0).onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.action_move_song));
    idle();
    // The picker is found by its fragment tag after idling lets the fragment transaction run.
    return (SetlistPickerDialogFragment) page.getChildFragmentManager().findFragmentByTag("DIALOG_ID_MOVE_SONGS");
  }

  @Test
  public void selectedSongsMoveToTheSetlistPickedInTheDialog() {
    final SetlistFragment page = open("First", "Second");
    longPress(page, 0);
    // with no other setlist to pick, Move leaves the songs where they are
    final SetlistPickerDialogFragment none = openMoveDialog(page);
    ((android.app.AlertDialog) none.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Both songs are still there after confirming with nothing to pick.
    assertEquals(2, page.setlist.getSongs().size());

    final SetlistRealm store = store();
    // A second setlist named "Gig" now exists as a move target.
    SetlistTestSupport.write(store, realm -> SetlistRealm.createSetlistInfo(realm, "gig-uuid", "Gig"));
    store.close();
    final SetlistPickerDialogFragment dialog = openMoveDialog(page);
    // Two setlists exist yet the spinner is expected to hold one entry, so only "Gig" is offered.
    waitFor(() -> ((Spinner) dialog.getDialog().findViewById(R.id.spinner)).getCount() == 1);
    ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming moves the selected "First", leaving one song in the open setlist.
    waitFor(() -> page.setlist.getSongs().size() == 1);

    final SetlistRealm check = store();
    assertEquals("First", stored(check, "gig-uuid").getSongs().get(0).getTitle());
    assertEquals("Second", stored(check, DEFAULT).getSongs().get(0).getTitle());
    check.close();
    assertEquals("Second", title(page, 0));
  }

  /** A long press selects the row and lifts it; dragged a row down and dropped, the song keeps its place and its selection. */
  @Test
  @Config(qualifiers = "w360dp-h640dp") // the drag stays clear of the list's edge, where the list would scroll
  public void aDraggedSongKeepsItsNewPlaceAndItsSelection() {
    // the main screen opens on the page it was left on: the open setlist's
    RiffStudioApplication.getComponent().createCacheStore().sharedPreferences.edit().putInt("MAIN_VISIBLE_PAGE", 0).apply();
    final SetlistFragment page = open("First", "Second", "Third");
    final View first = list(page.getView()).findViewHolderForAdapterPosition(0).itemView;
    // The touch point is the row's middle in window coordinates, since touch() dispatches through
    // the root view.
    final float[] at = middle(first);
    touch(first, MotionEvent.ACTION_DOWN, at, 0);
    // Advancing the looper clock past the long-press timeout lets the real long-press detection
    // fire and start the action mode.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    assertTrue(page.actionMode != null);
    // Six moves of a quarter row height each end 1.5 rows lower; with 48 px rows that is steps of
    // 12 px and a final offset of 72 px.
    for (int step = 1; step <= 6; step++) {
      touch(first, MotionEvent.ACTION_MOVE, at, step * first.getHeight() * 0.25F);
      // Idling after each move lets the list react to the drag before the next event.
      idle();
    }
    // UP at the final offset drops "First" one place down, between "Second" and "Third".
    touch(first, MotionEvent.ACTION_UP, at, 6 * first.getHeight() * 0.25F);
    waitFor(() -> "First".equals(page.setlist.getSongs().get(1).getTitle()));

    final SetlistRealm store = store();
    final ArrayList<String> order = new ArrayList<>();
    stored(store, DEFAULT).getSongs().forEach(song -> order.add(song.getTitle()));
    store.close();
    // The store holds the new order, not just the adapter.
    assertEquals(java.util.Arrays.asList("Second", "First", "Third"), order);
    waitFor(() -> "First".equals(title(page, 1)));
    // the selection went with the song, so the action mode's edit is the dropped song's
    assertEquals(java.util.Collections.singletonList(1), page.setlistAdapter.selection.getSelectedPositions());
  }
}
