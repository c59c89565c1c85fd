/*
 * Opens the feature showcase at a given start page and walks its two pages, first with the
 * previous button and then by selecting a tab. Each move is followed by an idle main looper, so
 * the pager, the tabs and the button visibility are checked after posted work has run. The main
 * button must start a store view intent, and Up must finish the activity.
 */
package net.ralvivik.riffstudio.profeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.showcase.ShowcasePage;
import app.ui.binding.TabPagerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureShowcaseActivityTest {

  /** Opened as the menu opens it; paged with the buttons and the tabs; the main button goes to the store. */
  @Test
  public void opensAtTheStartPagePagesWithButtonsAndTabsAndOpensTheStore() {
    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureShowcaseActivity.class);
    // UNLIMITED_BOOKMARKS must map to pager index 1, which is why the first check expects item 1
    // and that tab's title.
    intent.putExtra("ARG_START_PAGE", ShowcasePage.UNLIMITED_BOOKMARKS);
    final FeatureShowcaseActivity activity = Robolectric.buildActivity(FeatureShowcaseActivity.class, intent).setup().get();
    // Runs work that setup posted, such as the jump to the start page, before anything is read.
    shadowOf(Looper.getMainLooper()).idle();
    final TabPagerBinding binding = activity.binding;

    // The last page: "next" (firstButton) is hidden, "previous" (secondButton) shown.
    assertEquals(1, binding.viewPager.getCurrentItem());
    assertEquals("Unlimited bookmarks", binding.tabLayout.getTabAt(binding.tabLayout.getSelectedTabPosition()).getText());
    assertEquals(View.INVISIBLE, binding.firstButton.getVisibility());
    assertEquals(View.VISIBLE, binding.secondButton.getVisibility());

    // Going back one page from index 1 reaches index 0; the tab selection follows the pager and
    // the button visibility flips.
    binding.secondButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, binding.viewPager.getCurrentItem());
    assertEquals(0, binding.tabLayout.getSelectedTabPosition());
    assertEquals(View.INVISIBLE, binding.secondButton.getVisibility());
    assertEquals(View.VISIBLE, binding.firstButton.getVisibility());

    // Selecting a tab must move the pager as well, not only the other way round.
    binding.tabLayout.getTabAt(1).select();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, binding.viewPager.getCurrentItem());
    assertEquals(View.INVISIBLE, binding.firstButton.getVisibility());

    binding.button.performClick();
    final Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=net.ralvivik.riffstudio", store.getDataString());

    // Up leaves with result 0.
    assertTrue(activity.onSupportNavigateUp());
    assertTrue(activity.isFinishing());
    // A result code of 0 is Activity.RESULT_CANCELED, so leaving with Up reports no result.
    assertEquals(0, shadowOf(activity).getResultCode());
  }
}
