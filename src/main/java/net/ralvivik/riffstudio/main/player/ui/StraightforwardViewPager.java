package net.ralvivik.riffstudio.main.player.ui;

import O1.a_2;
import O1.i;

import app.ui.motion.ViewPagerAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Pager whose pages are its own inflated children, except any TabLayout child.
 */
public class StraightforwardViewPager extends i {
    public final ArrayList nonTabChildren;

    public StraightforwardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nonTabChildren = new ArrayList();
        setAdapter(new ViewPagerAdapter(this));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int c = getChildCount();
        // Children are collected in layout order. A TabLayout child is left in place and never
        // becomes a page.
        for (int i = 0; i < c; i++) {
            View v = getChildAt(i);
            if (!(v instanceof TabLayout)) {
                nonTabChildren.add(v);
            }
        }
        if (!nonTabChildren.isEmpty() && getAdapter() != null) {
            // Tell the pager and the adapter's observers that the pages changed.
            a_2 adapter = getAdapter();
            synchronized (adapter) {
                DataSetObserver observer = adapter.b;
                if (observer != null) {
                    observer.onChanged();
                }
            }
            adapter.a.notifyChanged();
        }
    }
}
