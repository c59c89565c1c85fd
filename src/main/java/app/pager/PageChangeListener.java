package app.pager;

import androidx.viewpager.widget.ViewPager;

import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;

/**
 * Page changes of the app's pagers, told apart by kind: 0 the pro-features showcase, which shows
 * the previous and next buttons the new page needs.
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
    }
  }
}
