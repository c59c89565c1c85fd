package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feature showcase's pager (activity_feature_showcase); a ViewPager as its callers use it.
 */
public class SlowViewPager extends ViewPager {
  public SlowViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
