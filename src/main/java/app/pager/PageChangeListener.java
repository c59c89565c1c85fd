package app.pager;

import androidx.viewpager.widget.ViewPager;

import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;

/**
 * Page changes of the app's pagers, told apart by kind: 0 the pro-features showcase, which shows
 * the previous and next buttons the new page needs; 1 the main screen, which keeps the page for the
 * next start (MAIN_VISIBLE_PAGE, read in onCreate), dims the other header tab and updates the menu's
 * "new" items.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  public final Object owner;
  public final int kind;

  public PageChangeListener(final Object owner, final int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void onPageSelected(final int position) {
    if (kind == 0) {
      ((FeatureShowcaseActivity) owner).updateNavigationVisibility(position);
    } else {
      final RiffStudioActivity activity = (RiffStudioActivity) owner;
      activity.preferences.sharedPreferences.edit().putInt("MAIN_VISIBLE_PAGE", position).apply();
      activity.binding.breadcrumbHeader.leftTab.setAlpha(position == 0 ? 1f : 0.5f);
      activity.binding.breadcrumbHeader.rightTab.setAlpha(position == 1 ? 1f : 0.5f);
      activity.invalidateOptionsMenu();
    }
  }
}
