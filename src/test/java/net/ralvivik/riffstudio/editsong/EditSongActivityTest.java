/*
 * Seeds the store with one song, opens the main screen, selects the song's row by long press and
 * runs the edit action. It then starts the editor from the intent that action fired. After typing
 * a new title and artist and saving, it waits for the editor to finish and reads the song back
 * from a freshly opened store.
 */
package net.ralvivik.riffstudio.editsong;

import static app.setlist.SetlistTestSupport.addSongs;
import static app.setlist.SetlistTestSupport.list;
import static app.setlist.SetlistTestSupport.store;
import static app.setlist.SetlistTestSupport.tap;
import static app.setlist.SetlistTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.setlist.ActionModeCallback;
import app.setlist.SetlistFragment;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import app.ui.song.EditSongFragment;
import gesture.SelectionGestureListener;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.MainScreenRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A song's title and artist edited from the setlist page; the editor closes on save. */
@RunWith(RobolectricTestRunner.class)
public class EditSongActivityTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();


  @Before
  public void freshStore() {
    // Cleared again after the rule's own reset, before the test opens its store.
    SetlistRealm.initialized = false;
  }

  @Test
  public void savedEditsAreStoredShownAndCloseTheEditor() {
    final SetlistRealm store = store();
    addSongs(store, "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e", "First");
    // Closing the seeding store before the screen starts leaves the data to the screen's own
    // instance.
    store.close();
    final SetlistFragment page = mainScreen.start(null).setlistFragment;
    // waitFor polls until the page has loaded its setlist and the list shows two rows.
    waitFor(() -> page.setlist != null && list(page.getView()).getChildCount() == 2);
    final View row = list(page.getView()).getChildAt(0);
    // A long press one pixel inside the first row selects it and starts the action mode that the
    // next line hands to the edit action.
    new SelectionGestureListener(1, page).onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
    new ActionModeCallback(page, 0).onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.action_edit_song));
    final Intent launch = shadowOf(page.getActivity()).getNextStartedActivity();
    assertEquals(EditSongActivity.class.getName(), launch.getComponent().getClassName());

    final EditSongActivity editor = Robolectric.buildActivity(EditSongActivity.class, launch).setup().get();
    final EditSongFragment fields = editor.editFragment;
    waitFor(() -> "First".equals(fields.layoutBinding.editSongTitle.getText().toString()));
    // the title field has its width and a tap on it takes the typing
    assertTrue(fields.layoutBinding.editSongTitle.getWidth() > fields.layoutBinding.editSongTitle.getRootView().getWidth() / 2);
    // Focus is moved to the artist field first, so the tap proves that it moves focus to the
    // title.
    fields.layoutBinding.inputEditSongArtist.requestFocus();
    tap(fields.layoutBinding.editSongTitle);
    assertTrue(fields.layoutBinding.editSongTitle.isFocused());
    fields.layoutBinding.editSongTitle.setText("First Light");
    fields.layoutBinding.inputEditSongArtist.setText("Dawn");
    fields.layoutBinding.saveEdits.performClick();
    waitFor(editor::isFinishing);

    // A fresh store reads what the editor saved; the song is looked up under the uuid
    // "First-uuid".
    final SetlistRealm check = store();
    final Song song = check.realm.where(Song.class).equalTo("uuid", "First-uuid").findFirst();
    assertEquals("First Light", song.getTitle());
    assertEquals("Dawn", song.getArtist());
    check.close();
  }
}
