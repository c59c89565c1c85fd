/*
 * Abstract binding that holds a tabbed pager layout's image, two image buttons, a plain button, a
 * SlowViewPager and a TabLayout, with no observable fields to track.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.SlowViewPager;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {
    public static final int sIncludes;
    public final Button button;
    public final ImageButton firstButton;
    public final ImageView imageView;
    public final SlowViewPager viewPager;
    public final ImageButton secondButton;
    public final TabLayout tabLayout;
    static  {
        sIncludes = 0;
    }

    /**
     * The parameter order differs from the field order: image view, first image button, second
     * image button, plain button, pager, then tab layout. Callers must follow this order, or views
     * end up in the wrong fields.
     */
    public TabPagerBinding(Object serviceModule, View view, ImageView imageView1, ImageButton button1, ImageButton button2, Button button3, SlowViewPager viewPager1, TabLayout tabLayout1) {
        super(serviceModule, view, 0);
        imageView = imageView1;
        firstButton = button1;
        secondButton = button2;
        button = button3;
        viewPager = viewPager1;
        tabLayout = tabLayout1;
    }

}
