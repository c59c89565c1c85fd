/*
 * A ViewPager whose pages come from its inflated XML children. After inflation, every child that
 * is not a TabLayout is collected into nonTabChildren, and the adapter built in the constructor is
 * notified so the pages refresh.
 */
package net.ralvivik.riffstudio.main.player.ui;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.motion.ViewPagerAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class StraightforwardViewPager extends ViewPager {
    public final ArrayList nonTabChildren;

    public StraightforwardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nonTabChildren = new ArrayList();
        // The adapter is set before inflation finishes, so the notify in onFinishInflate reaches a
        // live adapter.
        setAdapter(new ViewPagerAdapter(this));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int c = getChildCount();
        for (int i = 0; i < c; i++) {
            View v = getChildAt(i);
            if (!(v instanceof TabLayout)) {
                nonTabChildren.add(v);
            }
        }
        // A pager whose children are all TabLayouts skips the notify.
        if (!nonTabChildren.isEmpty() && getAdapter() != null) {
            // Tell the pager and the adapter's observers that the pages changed.
            PagerAdapter adapter = getAdapter();
            adapter.notifyDataSetChanged();
        }
    }
}
