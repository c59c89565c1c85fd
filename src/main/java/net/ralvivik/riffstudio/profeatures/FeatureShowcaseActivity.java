/*
 * Shows a paged feature showcase with tabs and two navigation buttons. It opens at the page given
 * by the ARG_START_PAGE intent extra, and updateNavigationVisibility hides whichever button
 * belongs to the edge page. On screens whose shorter side is at most 600 dp, portrait is requested
 * until the activity finishes. The up button logs an analytics event and finishes with result code
 * 0, and every finish uses a custom transition.
 */
package net.ralvivik.riffstudio.profeatures;

import observers.PreDrawListener;

import base.ActivityBase;

import util.ColorFilterUtils;

import app.di.provider.ServicesModule;

import analytics.Analytics;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

import app.ui.binding.TabPagerBinding;

import net.ralvivik.riffstudio.R;

import showcase.ClickHandler;
import app.pager.PageChangeListener;
import showcase.ShowcasePagerAdapter;

import app.showcase.ShowcasePage;
import app.showcase.ShowcasePages;

public class FeatureShowcaseActivity extends ActivityBase {

    public Analytics analytics;
    public TabPagerBinding binding;

    @Override
    public final void inject(ServicesModule servicesModule) {
        injectDependencies(servicesModule);
    }

    @Override
    public final void injectDependencies(ServicesModule servicesModule) {
        // Both fields are filled from settingsProvider, with a separate get call for each.
        super.analytics = (Analytics) servicesModule.settingsProvider.get();


        analytics = (Analytics) servicesModule.settingsProvider.get();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        analytics.logEvent("cie_proFeatures_back");

        setResult(CANCELED_RESULT_CODE);
        finish();
        return true;
    }

    /**
     * secondButton is hidden only on page 0 and firstButton only on the last page; on other pages
     * both are made visible. INVISIBLE keeps their layout space, and the visibility checks avoid
     * redundant setVisibility calls.
     */
    public final void updateNavigationVisibility(int page) {

        final int firstVisibility = binding.secondButton.getVisibility();
        if (page == 0) {
            binding.secondButton.setVisibility(View.INVISIBLE);
        }
        else if (firstVisibility != View.VISIBLE) {
            binding.secondButton.setVisibility(View.VISIBLE);
        }

        final int lastVisibility = binding.firstButton.getVisibility();
        // The last index comes from ShowcasePages.pages, the same array used to find the start
        // page.
        if (page == ShowcasePages.pages.length - 1) {
            binding.firstButton.setVisibility(View.INVISIBLE);
        }
        else if (lastVisibility != View.VISIBLE) {
            binding.firstButton.setVisibility(View.VISIBLE);
        }

    }

    public static final int CANCELED_RESULT_CODE = 0;

    @Override
    public final void finish() {
        super.finish();
        // The transition is overridden after super.finish so that it applies to this exit,
        // including the exit from the up button.
        overridePendingTransition(R.anim.pro_feature_showcase_activity_open_transition_animation, R.anim.main_activity_close_transition_anim);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated without a parent, so it is attached only by setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), 2131558430, null, false);
        setContentView(binding.getRoot());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int color = ContextCompat.getColor(this, R.color.edge_panel_background_color);
        binding.getRoot().setBackgroundColor(color);
        // The image is tinted with the same color used for the background.
        binding.imageView.setColorFilter(ColorFilterUtils.createColorFilter(color));

        binding.button.setOnClickListener(new ClickHandler(this, 0));

        ShowcasePage startPage = (ShowcasePage)getIntent().getSerializableExtra("ARG_START_PAGE");

        List<ShowcasePage> showcasePages = Arrays.asList(ShowcasePages.pages);
        // indexOf gives -1 when the extra is absent or not among the pages. That case
        // falls back to the first page.
        final int initialPage = Math.max(0, showcasePages.indexOf(startPage));


        ShowcasePagerAdapter pagerAdapter = new ShowcasePagerAdapter(this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setPageTransformer(false, pagerAdapter.pagerListener);
        // The current item is set before the page-change listener is added, so the listener never
        // sees this first selection; that is why updateNavigationVisibility is called directly
        // below.
        binding.viewPager.setCurrentItem(initialPage);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        updateNavigationVisibility(initialPage);

        binding.secondButton.setOnClickListener(new ClickHandler(this, 1));
        binding.firstButton.setOnClickListener(new ClickHandler(this, 2));
        binding.viewPager.addOnPageChangeListener(new PageChangeListener(this, 0));

        WindowManager windowManager = (WindowManager)getSystemService("window");
        if (windowManager != null) {
            Point size = new Point();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getSize(size);
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            // Dividing pixels by density gives dp: 1080x2400 px at density 3 is 360x800 dp, and
            // its shorter side, 360, is at most 600.
            final int h = (int)(size.y / displayMetrics.density);
            final int w = (int)(size.x / displayMetrics.density);

            // Small screens stay in portrait
            if (Math.min(h, w) <= 600) {
                setRequestedOrientation(1);
            }
        }

        binding.getRoot().getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 3));
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isFinishing()) {
            // This runs only when the activity is finishing, so a stop caused by leaving the app
            // keeps the orientation requested in onCreate.
            setRequestedOrientation(2);
        }
    }
}
