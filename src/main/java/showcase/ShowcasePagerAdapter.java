/*
 * Builds the feature showcase's pages for a ViewPager from the static ShowcasePages.pages array:
 * its length is the page count, and each entry's title resource names its tab. instantiateItem
 * builds each page as a new vertical LinearLayout, adds it to the container and returns that same
 * view as the page's key. isViewFromObject and destroyItem both rely on that key being the added
 * view. pagerListener sets alpha to 1 - min(1, |position|), so a page half slid away (0.5) is at
 * half opacity and one a full page off is invisible.
 */
package showcase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.showcase.ShowcasePage;
import app.showcase.ShowcasePages;
import app.ui.binding.PhoneFrameBinding;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;

/**
 * One page per ShowcasePage: its title and text around a phone frame showing the feature's screen.
 * The page titles name the tabs.
 */
public final class ShowcasePagerAdapter extends PagerAdapter {

  public final FeatureShowcaseActivity activity;

  /** Fades a page as it slides away; the phone frame is drawn on its own layer for this. */
  public final ViewPager.PageTransformer pagerListener =
      (page, position) -> page.setAlpha(1f - Math.min(1f, Math.abs(position)));

  public ShowcasePagerAdapter(final FeatureShowcaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return ShowcasePages.pages.length;
  }

  @Override
  public CharSequence getPageTitle(final int position) {
    // position indexes the array directly, so it must lie between 0 and getCount() - 1.
    return activity.getString(ShowcasePages.pages[position].titleId);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    final ShowcasePage page = ShowcasePages.pages[position];
    final LinearLayout pageView = new LinearLayout(activity);
    pageView.setOrientation(LinearLayout.VERTICAL);
    // Inflating with attachToParent true puts the page layout inside pageView; the header then
    // gets the page's text and the footer its title.
    final PhoneFrameBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
        R.layout.layout_feature_showcase_page, pageView, true);
    binding.footerView.setText(page.titleId);
    binding.headerView.setText(page.textId);
    binding.phoneFrame.setPhoneScreenImage(page.screenImageId);
    container.addView(pageView);
    // The returned key is the view just added, which lets isViewFromObject match it by identity.
    return pageView;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    return view == object;
  }
}
