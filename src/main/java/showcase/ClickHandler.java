package showcase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;

/**
 * The showcase's buttons: kind 0 the main button, which opens the app's store page; 1 the previous
 * page; 2 the next page.
 */
public final class ClickHandler implements View.OnClickListener {

  public final FeatureShowcaseActivity activity;
  public final int kind;

  public ClickHandler(final FeatureShowcaseActivity activity, final int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void onClick(final View view) {
    final ViewPager pager = activity.binding.viewPager;
    switch (kind) {
      case 0:
        try {
          activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.ralvivik.riffstudio")));
        } catch (ActivityNotFoundException e) {
          // No app handles the market scheme: the same listing in a browser.
          activity.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=net.ralvivik.riffstudio")));
        }
        return;
      case 1:
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        return;
      default:
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }
  }
}
