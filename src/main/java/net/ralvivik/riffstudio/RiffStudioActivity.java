/*
 * Runs the main screen: a two-page pager of setlist panels under a toolbar, plus a player bottom
 * sheet that is hidden, collapsed or expanded to follow playback status, export progress and the
 * start mode in the launch intent. The injected fields must be set before onCreate runs, because
 * it uses preferences and eventBus directly. onCreate wires the sheet behavior, pager, insets and
 * the three fragments, then registers on the event bus and applies the intent's start mode;
 * onNewIntent applies later start modes the same way. Sheet state changes go through
 * setPlayerBottomSheetState, which posts a SheetExpandedEvent when the sheet enters or leaves the
 * expanded state. onPause and onResume repeat that signal.
 */
package net.ralvivik.riffstudio;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING;

import base.ActivityBase;

import app.setlist.SetlistFragment;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;

import logging.Logger;

import analytics.Analytics;

import app.di.provider.ServicesModule;

import app.infra.AppInfoProvider;
import app.infra.EventBusWrapper;

import app.player.PlayerFragment;

import app.rating.RateManager;

import app.ui.binding.CoordinatorToolbarBinding;

import app.ui.sheet.PlayerSheetCallback;

import app.export.ExportDialog;
import app.export.ExportDoneEvent;
import app.export.ExportProgressNotifier;
import app.export.ExportProgressState;

import playback.PlayerStatusEvent;

import app.anim.FlipRestoreListener;

import app.pager.PageChangeListener;

import app.showcase.ShowcasePage;

import app.config.RemoteConfig;

import app.events.SheetExpandedEvent;

import app.insets.InsetsHandler;

import app.whatsnew.WhatsNewDialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import app.main.HeaderTabClickListener;
import preferences.PreferenceStore;

import org.greenrobot.eventbus.Subscribe;


import java.util.WeakHashMap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import net.ralvivik.riffcommon.ui.PlayerBottomSheetBehavior;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import net.ralvivik.riffstudio.main.player.ui.StraightforwardViewPager;
import net.ralvivik.riffstudio.profeatures.FeatureShowcaseActivity;
import net.ralvivik.riffstudio.settings.SettingsActivity;

public class RiffStudioActivity extends ActivityBase {

    /**
     * Counts onCreate calls in this process; a value of 0 when onCreate runs marks a cold start,
     * which plays the splash animation.
     */
    public static int launchCount = 0;
    /**
     * Wall-clock time of the most recent onCreate.
     */
    public static long launchTimeMillis = 0;


    @Override
    public final void inject(ServicesModule component) { injectComponent(component); }
    @Override
    public final void injectComponent(ServicesModule c) {
        // Each provider's result is cast to its field's type, so a provider that yields another
        // type makes injection throw ClassCastException.
        analytics = (Analytics) c.settingsProvider.get();
        eventBus = (EventBusWrapper) c.fileProvider.get();
        exportViewModel = (ExportProgressNotifier) c.transferProvider.get();
        riffRepository = (RateManager) c.pathProvider.get();
        settingsStore = (AppInfoProvider) c.preferencesProvider.get();
        preferences = (PreferenceStore) c.cacheStoreProvider.get();
        playerState = (ExportProgressState) c.cacheHelperProvider.get();
    }


    /// BINDINGS ///
    public CoordinatorToolbarBinding binding;


    /// DEPENDENCIES ///
    public EventBusWrapper eventBus;
    public AppInfoProvider settingsStore;

    public RateManager riffRepository;
    public ExportProgressNotifier exportViewModel;
    public PreferenceStore preferences;
    public ExportProgressState playerState;


    /// FRAGMENTS ///
    public SetlistFragment setlistFragment;
    public app.setlists.SetlistFragment setlistsFragment;
    public PlayerFragment playerFragment;


    /// BOTTOM SHEET ///
    public PlayerBottomSheetBehavior bottomSheetBehavior;
    /**
     * Kept in a field so that onDestroy can remove the same instance that onCreate added.
     */
    public PlayerSheetCallback bottomSheetCallback;


    /// LIFECYCLE & MISC ///
    public boolean pendingStart;


    /// STATE ///
    public StraightforwardViewPager viewPager;
    /**
     * Last sticky PlayerStatusEvent received, or null before the first one; a non-null item means
     * something is loaded, and applyStartMode then collapses the sheet instead of hiding it.
     */
    @Nullable
    public PlayerStatusEvent exportStatus;
    /**
     * Set by startActionMode and cleared in onActionModeFinished, so it is non-null only while an
     * action mode is running.
     */
    @Nullable
    public ActionMode actionMode;

    public WindowInsetsCompat ownerHelper;


    /**
     * Falls back to STATE_COLLAPSED and reports the call when the behavior is not yet set, so
     * callers always get a state value.
     */
    public final int getPlayerBottomSheetState() {
        BottomSheetBehavior behavior = bottomSheetBehavior;
        if (behavior == null) {
            Logger.report(ReportedException.withMessage("caught a getPlayerBottomSheetState() call with bottomSheetBehavior = null"));
            return STATE_COLLAPSED;
        }
        return behavior.getState();
    }


    public final void openTutorialVideo() {
        // The watched flag is written before the id is checked, so it is set even when no video
        // opens.
        preferences.sharedPreferences.edit().putBoolean("OTHER_TUTORIAL_WATCHED", true).apply();

        RemoteConfig firebaseWrapper = (RemoteConfig) RiffStudioApplication.instance.component.remoteConfigProvider.get();
        String tutorialVideoId = firebaseWrapper.config.getString("tutorial_video_youtube_id");
        // A null or empty configured id opens nothing.
        if (!TextUtils.isEmpty(tutorialVideoId)) {
            Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + tutorialVideoId));
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + tutorialVideoId));
            // Tries the app's vnd.youtube scheme first and starts the web URL only if no activity
            // handles it; if the second intent also has no handler, the exception propagates.
            try { startActivity(appIntent); }
            catch (ActivityNotFoundException e) { startActivity(browserIntent); }
        }
    }

    /**
     * Layout params are written only when the margin really changes: 0 while the sheet is hidden,
     * the peek height while it is visible. Does nothing if binding is null.
     */
    public final void adjustBottomMargin(boolean bottomSheetHidden) {
        if (binding != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.mainContent.getLayoutParams();
            if (bottomSheetHidden && layoutParams.bottomMargin != 0) { layoutParams.bottomMargin = 0; binding.mainContent.setLayoutParams(layoutParams); }
            else if (!bottomSheetHidden && layoutParams.bottomMargin == 0) { layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height); binding.mainContent.setLayoutParams(layoutParams); }
        }
    }

    /**
     * Mode 1 expands the sheet; any other mode shows it collapsed when a loaded item exists and
     * hides it otherwise; mode 2 also opens the export dialog. Example: startMode 2 with
     * exportStatus null hides the sheet, then shows the dialog if an export has started.
     */
    public final void applyStartMode(int startMode) {
        // apply bottom sheet state
        if (startMode == 1) {
            FragmentManager fm = getSupportFragmentManager();
            // the export dialog is already showing
            if (fm.findFragmentByTag("fragment_export") instanceof ExportDialog) {
                // Returning here only skips the expand, since the mode-2 block below cannot run
                // when startMode is 1.
                return;
            }
            setPlayerBottomSheetState(STATE_EXPANDED);
        }
        else {
            int state = exportStatus != null && exportStatus.item != null ? STATE_COLLAPSED : STATE_HIDDEN;
            setPlayerBottomSheetState(state);
        }

        // open dialog for current state, if state is valid
        if (startMode == 2) {
            FragmentManager fm = getSupportFragmentManager();
            // State 0 is reported as NOT_STARTED and no dialog is shown.
            if (exportViewModel.exportState.state == 0) {
                Logger.report(ReportedException.withMessage("showDialogForCurrentExport - state is NOT_STARTED"));
            } else if (!(fm.findFragmentByTag("fragment_export") instanceof ExportDialog)) {
                new ExportDialog().show(fm, "fragment_export");
            }
        }
    }


    /**
     * Does nothing when the state is unchanged, so no event is posted for a no-op. Example:
     * expanded to hidden posts false; collapsed to hidden posts nothing.
     */
    public final void setPlayerBottomSheetState(int newState) {
        int currentState = getPlayerBottomSheetState();
        if (currentState == newState) {
            return;
        }

        // from here on, currentState != newState
        if (newState == STATE_EXPANDED) {
            eventBus.post(new SheetExpandedEvent(true));
        } else if (currentState == STATE_EXPANDED) {
            eventBus.post(new SheetExpandedEvent(false));
        }

        // The event is posted before the behavior's state changes.
        bottomSheetBehavior.setState(newState);
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Drops the finished mode so no stale reference remains.
        actionMode = null;
    }

    @Override
    public final void onBackPressed() {
        // Logged on every press, including presses the sheet consumes.
        analytics.logEvent("cie_app_navigationBarBack");

        // An expanded sheet consumes Back: the first press leaves bookmark editing if it is
        // active, and the next press collapses the sheet.
        if (bottomSheetBehavior.getState() == STATE_EXPANDED) {
            // handle editing bookmarks
            if (playerFragment != null && playerFragment.editingBookmarkId != null) {
                playerFragment.clearEditingMode();
            }
            // default behavior: collapse the bottom sheet
            else { setPlayerBottomSheetState(STATE_COLLAPSED); }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the increment: only the first onCreate in the process sees 0, so later
        // recreations skip the splash.
        boolean isColdStart = (launchCount == 0);
        launchCount++;
        launchTimeMillis = System.currentTimeMillis();
        Logger.debug("onCreate - riffActivityLaunches=%d", launchCount);

        configureWindow(true);

        // get bindings
        binding = DataBindingUtil.setContentView(this, R.layout.activity_riff_studio);
        Toolbar binding_toolbar = binding.toolbar;

        // use the toolbar as the support action bar
        setSupportActionBar(binding_toolbar);

        // bring player sheet above the rest of the layout
        binding.sheetContainer.bringToFront();

        // configure player sheet behavior
        initBottomSheetBehavior:
        {
            // bottom sheets must be children of a CoordinatorLayout
            ViewGroup.LayoutParams bottomSheetLayoutParams = binding.bottomSheet.getLayoutParams();
            // Fails fast in onCreate when the layout does not place the sheet inside a
            // CoordinatorLayout.
            if (!(bottomSheetLayoutParams instanceof CoordinatorLayout.LayoutParams)) {
                throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
            }
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) bottomSheetLayoutParams).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                bottomSheetBehavior = (PlayerBottomSheetBehavior) behavior;

                bottomSheetCallback = new PlayerSheetCallback(1, this);
                // Added to the behavior's callbacks list; onDestroy removes it.
                bottomSheetBehavior.callbacks.add(bottomSheetCallback);
            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        }

        // adjust setlist header top margin to align it with the setlist panel's items
        ViewGroup.MarginLayoutParams headerLp = (ViewGroup.MarginLayoutParams) binding.breadcrumbHeader.getRoot().getLayoutParams();
        // Stays 0 if actionBarSize cannot be resolved, and the header margin then becomes the
        // negative header height.
        int toolbarHeight = 0; // in px

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        // Example: a 168 px toolbar and a 144 px header give a 24 px top margin; a header taller
        // than the toolbar gives a negative margin.
        headerLp.topMargin = toolbarHeight - getResources().getDimensionPixelSize(R.dimen.setlist_header_height);
        binding.breadcrumbHeader.getRoot().setLayoutParams(headerLp);

        // init view pager
        View toplevelView = binding.getRoot();
        viewPager = toplevelView.findViewById(R.id.main_pager);
        // The pager may be absent from the layout; onPrepareOptionsMenu then treats both pages as
        // showing.
        if (viewPager != null) {
            // Defaults to page 1 when nothing is stored under MAIN_VISIBLE_PAGE.
            int initialPage = preferences.sharedPreferences.getInt("MAIN_VISIBLE_PAGE", 1);

            viewPager.setCurrentItem(initialPage);
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.palette_layout_divider_width));
            viewPager.setPageMarginDrawable(R.drawable.palette_divider_drawable);
            viewPager.addOnPageChangeListener(new PageChangeListener(this, 1));

            binding.breadcrumbHeader.leftTab.setOnClickListener(new HeaderTabClickListener(this, 0));
            binding.breadcrumbHeader.rightTab.setOnClickListener(new HeaderTabClickListener(this, 1));

            // The selected tab is fully opaque and the other is dimmed to 0.5; a stored value
            // other than 0 or 1 dims both.
            binding.breadcrumbHeader.leftTab.setAlpha(initialPage == 0 ? 1f : 0.5f);
            binding.breadcrumbHeader.rightTab.setAlpha(initialPage == 1 ? 1f : 0.5f);
        }

        // handle window insets on the container
        FrameLayout flContainer = binding.container;
        ViewCompat.setOnApplyWindowInsetsListener(
                flContainer,
                new InsetsHandler(6, this)
        );

        // Registering after the sheet behavior is set matters: EventBus delivers a sticky
        // PlayerStatusEvent during register, and its handler reads bottomSheetBehavior.
        eventBus.register(this);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // On first creation each fragment is added; after recreation the fragment manager has
        // restored them, so they are looked up by container id instead of being added twice.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setlistFragment = new SetlistFragment();
            transaction.add(R.id.tab_setlist, setlistFragment);
            transaction.commit();
        } else {
            setlistFragment = (SetlistFragment) getSupportFragmentManager().findFragmentById(R.id.tab_setlist);
        }

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            setlistsFragment = new app.setlists.SetlistFragment();
            transaction.add(R.id.setlist_list, setlistsFragment);
            transaction.commit();
        } else {
            setlistsFragment = (app.setlists.SetlistFragment) getSupportFragmentManager().findFragmentById(R.id.setlist_list);
        }

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            playerFragment = new PlayerFragment();
            transaction.add(R.id.player_root_view, playerFragment);
            transaction.commit();
        } else {
            playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_root_view);
        }

        // splash screen & background
        CoordinatorToolbarBinding b = binding;
        View splashView = b.splashView;
        Window window = getWindow();
        Resources resources = getResources();
        // Any launch after the first in this process skips the splash animation.
        boolean quickOpenApp = !isColdStart;

        splashScreenPlayAnimation:
        {
            Logger.debug("setup - isColdStart=%b, quickLaunch=%b", isColdStart, quickOpenApp);
            if (quickOpenApp) {
                // skip the whole splash screen
                splashView.setVisibility(View.GONE);
                // The window background is set to the same blue in both branches.
                window.setBackgroundDrawableResource(R.color.riffstudio_blue);
            } else {
                // All three durations come from resources; the fade-in below starts once the
                // splash scale-out has ended.
                int initialDelay = resources.getInteger(R.integer.motion_duration_splashscreen_initial_delay);
                int scaleDuration = resources.getInteger(R.integer.motion_duration_splashscreen_scale_out);
                int alphaDuration = resources.getInteger(R.integer.motion_duration_hero_alpha_appear);

                // ensure splash window bg is blue (R.color.riffstudio_blue) before starting
                window.setBackgroundDrawableResource(R.color.riffstudio_blue);
                splashView.setVisibility(View.VISIBLE);

                // 1. animate the splash screen "out"
                splashView.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .alpha(0f)
                        .setStartDelay(initialDelay)
                        .setDuration(scaleDuration)
                        .setInterpolator(new AnticipateInterpolator(3))
                        .setListener(new FlipRestoreListener(7, splashView));

                // 2. animate the main content alpha "in"
                View rootView = b.container;
                // The content starts transparent and fades in after initialDelay + scaleDuration.
                // Example: a 300 ms delay and a 400 ms scale-out start the fade at 700 ms.
                rootView.setAlpha(0f);
                rootView.animate()
                        .alpha(1f)
                        .setStartDelay(initialDelay + scaleDuration)
                        .setDuration(alphaDuration);
            }
        }

        // apply intent extras (e.g. open in export dialog)
        if (savedInstanceState == null) {
            // Extras are applied only on fresh creation, so a restored activity does not apply the
            // start mode a second time.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Missing extras mean mode 0.
            int startMode = extras != null ? extras.getInt("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 0) : 0;
            applyStartMode(startMode);

            Intent newIntent = new Intent(RiffStudioActivity.this, RiffStudioActivity.class);
            newIntent.putExtra("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 0);
            // Replaces the launch intent with one carrying mode 0, so later reads of getIntent no
            // longer find the original request.
            setIntent(newIntent);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.riffstudio, menu);
        return true;
    }


    @Override
    public final void onDestroy() {
        // Undoes the registrations made in onCreate, which requires bottomSheetBehavior to be set.
        bottomSheetBehavior.callbacks.remove(bottomSheetCallback);
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so the last posted status is delivered as soon as onCreate registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(PlayerStatusEvent event) {
        exportStatus = event;

        // An event whose item is null counts as no status.
        boolean hasExportStatus = event != null && event.item != null;
        boolean sheetIsHidden = bottomSheetBehavior.getState() == STATE_HIDDEN;
        boolean sheetIsSettling = bottomSheetBehavior.getState() == STATE_SETTLING;

        // A sheet that is still settling is also moved to collapsed when a status exists.
        if (hasExportStatus && (sheetIsHidden || sheetIsSettling)) {
            // show the player sheet collapsed
            setPlayerBottomSheetState(STATE_COLLAPSED);
        } else if (!hasExportStatus && !sheetIsHidden) {
            // Any visible state, including expanded, goes to hidden; from expanded this also posts
            // SheetExpandedEvent(false).
            setPlayerBottomSheetState(STATE_HIDDEN);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        int startMode = extras != null ? extras.getInt("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 0) : 0;
        applyStartMode(startMode);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        switch (menuItemId) {
            // help and other options are handled here
            case R.id.menu_action_unlockProFeatures:
                analytics.logEvent("cie_setlist_optionUnlockProFeatures");

                // The showcase always opens on the unlimited-bookmarks page.
                ShowcasePage featureToOpen = ShowcasePage.UNLIMITED_BOOKMARKS;
                Intent intent = new Intent(this, FeatureShowcaseActivity.class);
                intent.putExtra("ARG_START_PAGE", featureToOpen);
                startActivity(intent);

                // transition:
                int animIn = R.anim.slide_in_from_right;
                int animOut = R.anim.slide_out_to_left;
                // Called right after startActivity, so the slide transition applies to this
                // launch.
                overridePendingTransition(animIn, animOut);
                return true;
            case R.id.menu_action_tutorial:
                analytics.logEvent("cie_setlist_optionTutorial");

                openTutorialVideo();
                return true;
            case R.id.menu_action_whatsnew:
                analytics.logEvent("cie_setlist_optionWhatsNew");

                WhatsNewDialog newVersionDialog = new WhatsNewDialog();
                newVersionDialog.show(getSupportFragmentManager(), "DIALOG_ID_WHATS_NEW");
                return true;
            case R.id.menu_action_settings:
                analytics.logEvent("cie_setlist_optionSettings");

                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
                return true;
            // Uses the same rules as start mode 2: nothing opens while the export state is 0, and
            // no second dialog opens.
            case R.id.menu_action_openExportDialog:
                {
                    FragmentManager fm = getSupportFragmentManager();
                    if (exportViewModel.exportState.state == 0) {
                        Logger.report(ReportedException.withMessage("showDialogForCurrentExport - state is NOT_STARTED"));
                    } else if (!(fm.findFragmentByTag("fragment_export") instanceof ExportDialog)) {
                        new ExportDialog().show(fm, "fragment_export");
                    }
                    return true;
                }
            default:
                // give the opportunity to catch events to the fragments
                if (setlistsFragment != null && setlistsFragment.onOptionsItemSelected(menuItem)) {
                    return true;
                }
                if (setlistFragment != null && setlistFragment.onOptionsItemSelected(menuItem)) {
                    return true;
                }
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // the expanded player sheet is no longer shown
        if (bottomSheetBehavior.getState() == STATE_EXPANDED) {
            // Pairs with onResume, which posts true again if the sheet is still expanded.
            eventBus.post(new SheetExpandedEvent(false));
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuNew = menu.findItem(R.id.menu_action_new);
        MenuItem menuSetlistNew = menu.findItem(R.id.menu_action_newSetlist);
        MenuItem menuExportDialog = menu.findItem(R.id.menu_action_openExportDialog);

        boolean hasViewPager = viewPager != null;
        // Without a pager both flags are true. Example: currentItem 0 shows menuNew and hides
        // menuSetlistNew.
        boolean isShowingBreadcrumbs = !hasViewPager || viewPager.getCurrentItem() == 0;
        boolean isShowingSetlists = !hasViewPager || viewPager.getCurrentItem() == 1;

        menuNew.setVisible(isShowingBreadcrumbs).setIcon(R.drawable.actionbar_icon_new_bookmark);
        menuSetlistNew.setVisible(isShowingSetlists);
        // The tutorial item is hidden only when the remote flag is false; this method never shows
        // it again.
        if (((RemoteConfig) RiffStudioApplication.instance.component.remoteConfigProvider.get()).config.getBoolean("tutorial_enabled") == false) {
            menu.findItem(R.id.menu_action_tutorial).setVisible(false);
        }

        // 0: no export started yet
        menuExportDialog.setVisible(playerState.state != 0);

        // Menu item visibility is decided above, before the base class's result is returned.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Brings the player visuals in line with the restored sheet state: expanded gives volume 1
        // and an image offset of 0; any other state gives 0 and -0.5.
        float slideOffset = bottomSheetBehavior.getState() == STATE_EXPANDED ? 1f : 0f;
        playerFragment.viewState.setVolume(slideOffset);
        playerFragment.binding.background.setImageTranslationYOffset((slideOffset - 1) / 2);
    }

    @Override
    public final void onResume() {
        super.onResume();

        //// analytics ////
        if (bottomSheetBehavior.getState() == STATE_COLLAPSED) {
            analytics.trackScreen(this, "setlist");
        } else if (bottomSheetBehavior.getState() == STATE_EXPANDED) {
            analytics.trackScreen(this, "player");
        }

        if (bottomSheetBehavior.getState() == STATE_EXPANDED) {
            // Posts the expanded signal again, matching the false posted in onPause.
            eventBus.post(new SheetExpandedEvent(true));
        }

        boolean bottomSheetVisible = bottomSheetBehavior.getState() != STATE_HIDDEN;
        // The content margin follows the sheet's visibility on each resume.
        adjustBottomMargin(!bottomSheetVisible);
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback c) {
        ActionMode startActionMode = super.startActionMode(c);
        // The returned mode may be null; it is stored as is.
        actionMode = startActionMode;
        return actionMode;
    }


    @Subscribe
    public void onEvent(ExportDoneEvent event) {
        // Runs onPrepareOptionsMenu again so the export item's visibility follows the finished
        // export.
        invalidateOptionsMenu();
    }
}
