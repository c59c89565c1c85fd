/*
 * Backs a pager with its own list of non-tab children, using each child view itself as the page
 * key. instantiateItem and destroyItem move views in and out of the container by position, and
 * isViewFromObject matches pages by identity.
 */
package app.ui.motion;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import net.ralvivik.riffstudio.main.player.ui.StraightforwardViewPager;

public final class ViewPagerAdapter extends PagerAdapter {
    public final StraightforwardViewPager pager;

    public ViewPagerAdapter(StraightforwardViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) pager.nonTabChildren.get(position);
        container.removeView(view);
    }

    @Override
    public final int getCount() {
        // The page count follows the list size directly; changes to the list still need the pager
        // to be notified.
        return pager.nonTabChildren.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (View) pager.nonTabChildren.get(position);
        // Detaching first stops addView from refusing a view the container still holds.
        container.removeView(view);
        container.addView(view);
        // Returning the view itself makes it the page key checked by isViewFromObject.
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
