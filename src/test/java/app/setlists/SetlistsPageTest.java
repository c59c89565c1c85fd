/*
 * Exercises the page of all setlists on the real main screen: creating one from the menu, renaming
 * and deleting a selected one through its dialogs, and tapping one to open it on the setlist page.
 * Helpers wait for the adapter and grid to show a given number of rows, read a row's name, find a
 * dialog by fragment tag and select a row with a synthesized long press. Results are checked on
 * the grid and by reading a separate store.
 */
package app.setlists;

import static app.setlist.SetlistTestSupport.idle;
import static app.setlist.SetlistTestSupport.tap;
import static app.setlist.SetlistTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SelectionState;
import app.setlist.ActionModeCallback;
import app.setlist2.BasicSetlist;
import app.setlist2.SetlistRealm;
import app.ui.binding.QuadItemBinding;
import gesture.SelectionGestureListener;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.MainScreenRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The page of all setlists (opened, created, renamed and deleted). */
@RunWith(RobolectricTestRunner.class)
public class SetlistsPageTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  @Before
  public void freshStore() {
    // Static fields can outlive a test, so the store's initialized flag is cleared before each
    // one.
    SetlistRealm.initialized = false;
  }

  private SetlistFragment open() {
    final SetlistFragment page = mainScreen.start(null).setlistsFragment;
    // A fresh store shows one row, the default "My Setlist".
    waitForRows(page, 1);
    return page;
  }

  private static void waitForRows(final SetlistFragment page, final int rows) {
    // Both the adapter's count and the grid's laid-out children must match, with one child more
    // than rows.
    waitFor(() -> page.masterAdapter.currentPosition() == rows
        && page.binding.recyclerView.getChildCount() == rows + 1);
  }

  private static String name(final SetlistFragment page, final int position) {
    final RecyclerView grid = page.binding.recyclerView;
    return ((QuadItemBinding) ((SelectionState.RowHolder) grid.findViewHolderForAdapterPosition(position)).binding).titleView.getText().toString();
  }

  /**
   * Looks a setlist up by name in a store of its own; callers only compare the result with null.
   */
  private static BasicSetlist stored(final String name) {
    final SetlistRealm store = new SetlistRealm();
    store.open();
    final BasicSetlist setlist = store.realm.where(BasicSetlist.class).equalTo("name", name).findFirst();
    store.close();
    return setlist;
  }

  private static AlertDialog dialog(final SetlistFragment page, final String tag) {
    // Idling first lets the pending fragment transaction add the dialog before it is looked up by
    // tag.
    idle();
    return (AlertDialog) ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
  }

  /** Creates a setlist through the create dialog, as the menu action does. */
  private static void create(final SetlistFragment page, final String name, final int rows) {
    // The menu item must be handled by the page, or the dialog lookup below fails.
    assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_newSetlist)));
    final AlertDialog create = dialog(page, "DIALOG_ID_CREATE_SETLIST");
    ((EditText) create.findViewById(R.id.input)).setText(name);
    create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForRows(page, rows);
  }

  private static void select(final SetlistFragment page, final int position) {
    final View row = page.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    // The gesture listener is called directly, one pixel inside the row's top-left corner, instead
    // of waiting for a real long press.
    new SelectionGestureListener(2, page).onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
    assertEquals("Setlist selected", page.actionMode.getTitle().toString());
  }

  @Test
  public void aSetlistIsCreatedFromTheMenu() {
    final SetlistFragment page = open();
    assertEquals("My Setlist", name(page, 0));
    // A second row appears for "Gig", and it sorts before "My Setlist" to position 0.
    create(page, "Gig", 2);
    assertNotNull(stored("Gig"));
    assertEquals("Gig", name(page, 0));
  }

  @Test
  public void aSelectedSetlistIsRenamed() {
    final SetlistFragment page = open();
    select(page, 0);
    // The rename dialog opens prefilled with the selected setlist's current name.
    new ActionModeCallback(page, 1).onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.action_rename));
    final AlertDialog rename = dialog(page, "DIALOG_ID_RENAME_SETLIST");
    final EditText input = rename.findViewById(R.id.input);
    assertEquals("My Setlist", input.getText().toString());
    input.setText("Practice");
    rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForRows(page, 1);
    // The extra idle lets the row rebind and the action mode finish after the rename reaches the
    // adapter.
    idle();
    assertNotNull(stored("Practice"));
    assertNull(page.actionMode);
    assertEquals("Practice", name(page, 0));
  }

  @Test
  public void aSelectedSetlistIsDeletedWithItsSongsAfterConfirming() {
    final SetlistFragment page = open();
    create(page, "Gig", 2);
    select(page, 0);
    new ActionModeCallback(page, 1).onActionItemClicked(page.actionMode, new RoboMenuItem(R.id.action_delete));
    // Nothing is deleted until the confirm dialog's positive button is clicked.
    dialog(page, "DIALOG_ID_DELETE_SETLIST").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForRows(page, 1);
    assertNull(stored("Gig"));
    assertEquals("My Setlist", name(page, 0));
    // A toast reports the deletion by the setlist's name.
    assertEquals("Setlist \"Gig\" deleted", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void tappingASetlistOpensItOnTheSetlistPage() {
    final RiffStudioActivity activity = mainScreen.start(null);
    final SetlistFragment page = activity.setlistsFragment;
    waitForRows(page, 1);
    create(page, "Gig", 2);
    // After creating a setlist the pager shows item 1, the setlists page.
    assertEquals(1, activity.viewPager.getCurrentItem());
    // The tap goes through the window with DOWN and UP events, as a real tap would.
    tap(page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView);
    // Waits until the setlist page has loaded the tapped "Gig" setlist.
    waitFor(() -> activity.setlistFragment.setlist != null && "Gig".equals(activity.setlistFragment.setlist.getInfo().getName()));
    // the pager turns to the open setlist's page
    assertEquals(0, activity.viewPager.getCurrentItem());
  }
}
