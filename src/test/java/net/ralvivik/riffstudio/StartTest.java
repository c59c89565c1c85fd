/*
 * Starts the main screen as the launcher would and lets the splash run through two seconds of
 * clock. It then writes the window's view tree and toolbar menu to a text file and its pixels to a
 * PNG before checking the screen. Native graphics mode makes drawing produce real pixels, and the
 * 360 by 640 dp qualifiers fix the screen's size. dump builds the text depth first, one line per
 * view.
 */
package net.ralvivik.riffstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): the manifest's Application starts, then the launcher activity
 * is brought to resumed, as Android does; the screen is written to target/start/screen.txt (view
 * tree with texts, then the toolbar's menu) and target/start/screen.png, then checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
  @Rule public final MainScreenRule mainScreen = new MainScreenRule();

  @Test
  public void startShowsTheMainScreen() throws Exception {
    final RiffStudioActivity activity = mainScreen.start(null);
    // the cold-start splash scales out, then the content fades in
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    final View screen = activity.getWindow().getDecorView();

    // The path is relative to the working directory the tests run in; mkdirs does nothing when the
    // directory already exists.
    final File dir = new File("target/start");
    dir.mkdirs();
    final StringBuilder text = new StringBuilder();
    dump(screen, "", text);
    final Menu menu = activity.binding.toolbar.getMenu();
    // Hidden items are listed too, marked as hidden, so the file shows the whole menu.
    for (int i = 0; i < menu.size(); i++) {
      text.append(menu.getItem(i).isVisible() ? "menu: " : "menu (hidden): ").append(menu.getItem(i).getTitle()).append('\n');
    }
    Files.write(new File(dir, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100 has
    // no effect.
    final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    assertSame(activity.binding.toolbar, activity.findViewById(R.id.toolbar));
    assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    // two pages, the setlists page first; the pages hold the setlists and the open setlist
    assertEquals(2, activity.viewPager.getAdapter().getCount());
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertSame(activity.setlistsFragment, activity.getSupportFragmentManager().findFragmentById(R.id.setlist_list));
    assertSame(activity.setlistFragment, activity.getSupportFragmentManager().findFragmentById(R.id.tab_setlist));
    assertTrue(activity.setlistsFragment.isResumed() && activity.setlistFragment.isResumed());
    // the first start opens an empty setlist, which says so
    final View emptyState = activity.findViewById(R.id.emptyStateView);
    assertEquals(View.VISIBLE, emptyState.getVisibility());
    // The dump writes each non-empty TextView text in quotes, so this finds the title as the whole
    // text of a view.
    assertTrue(text.toString().contains("\"" + activity.getString(R.string.empty_setlist_title) + "\""));
    // no song loaded: the player sheet is hidden and the splash is gone
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.getPlayerBottomSheetState());
    assertEquals(View.GONE, activity.binding.splashView.getVisibility());
  }

  /**
   * Appends one line per view, indented two spaces per level: class name, id name, quoted text,
   * content description in brackets and a gone or invisible mark. Children of gone groups are left
   * out, so hidden subtrees are not listed.
   */
  private static void dump(final View view, final String indent, final StringBuilder out) {
    out.append(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        // Views whose ids are not resources make getResourceEntryName throw, and the id is then
        // written in hex instead.
        out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException e) {
        out.append(" #").append(Integer.toHexString(view.getId()));
      }
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append(" \"").append(((TextView) view).getText()).append('"');
    }
    if (view.getContentDescription() != null) {
      out.append(" [").append(view.getContentDescription()).append(']');
    }
    if (view.getVisibility() != View.VISIBLE) {
      out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
    }
    out.append('\n');
    if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
      final ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        dump(group.getChildAt(i), indent + "  ", out);
      }
    }
  }
}
