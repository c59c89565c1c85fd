package app.main;

import android.view.View;

import net.ralvivik.riffstudio.RiffStudioActivity;

/**
 * A tab of the main screen's breadcrumb header: shows its page of the main pager (0 the open
 * setlist, 1 the setlists).
 */
public final class HeaderTabClickListener implements View.OnClickListener {
  public final RiffStudioActivity activity;
  public final int page;

  public HeaderTabClickListener(final RiffStudioActivity activity, final int page) {
    this.activity = activity;
    this.page = page;
  }

  @Override
  public void onClick(final View view) {
    activity.viewPager.setCurrentItem(page, true);
  }
}
