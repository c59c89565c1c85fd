/*
 * Reacts to a bottom sheet's state and slide changes in one of two modes chosen by kind. Kind 0
 * treats target as a PlayerBottomSheetBehavior and forwards every event to each callback in its
 * list. Any other kind treats target as a RiffStudioActivity and updates that activity's player,
 * layout and analytics. On collapse, the activity branch may run a gated rating flow and then show
 * a tutorial hint Snackbar; both read counters and dates from shared preferences. Slide events
 * scale the container, fade the bottom base, and drive the player's volume and background offset
 * from the slide offset.
 */
package app.ui.sheet;

import logging.Logger;

import app.player.PlayerFragment;

import androidx.databinding.ViewDataBinding;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import app.rating.RateManager;
import app.rating.RatePrefs;

import app.settings2.NavigationCallback;

import app.infra.AppInfoProvider;

import base.ActivityBase;

import app.config.RemoteConfig;


import java.util.concurrent.TimeUnit;

import net.ralvivik.riffcommon.ui.PlayerBottomSheetBehavior;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

public final class PlayerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    /**
     * Selects the branch in both callbacks: 0 forwards to other callbacks, any other value drives
     * the activity. Target must match that choice, or the casts fail.
     */
    public final int kind;
    public final Object target;

    public PlayerSheetCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * i is the new BottomSheetBehavior state. In kind 0, view is forwarded unchanged; the activity
     * branch does not use it.
     */
    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 0:
                PlayerBottomSheetBehavior playerBottomSheetBehavior = (PlayerBottomSheetBehavior) this.target;
                int size = playerBottomSheetBehavior.callbacks.size();
                // Each entry must be a PlayerSheetCallback. The size is read once, so entries
                // added during dispatch are not reached in this pass.
                for (int index = 0; index < size; index++) {
                    ((PlayerSheetCallback) playerBottomSheetBehavior.callbacks.get(index)).onStateChanged(view, i);
                }
                return;
            default:
                PlayerFragment playerFragment = ((RiffStudioActivity) this.target).playerFragment;
                playerFragment.updateWaveformPosition();
                playerFragment.updateAutoScroll();
                ((RiffStudioActivity) this.target).adjustBottomMargin(i == 5);
                // Any open action mode is closed on every state change, not only on collapse.
                ActionMode actionMode = ((RiffStudioActivity) this.target).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                // 3 is STATE_EXPANDED, which tracks the player screen, and 4 is STATE_COLLAPSED,
                // which tracks the setlist screen; other states track nothing.
                if (i == 3) {
                    ActivityBase activityBase = (RiffStudioActivity) this.target;
                    activityBase.analytics.trackScreen(activityBase, "player");
                } else if (i == 4) {
                    ActivityBase activityBase2 = (RiffStudioActivity) this.target;
                    activityBase2.analytics.trackScreen(activityBase2, "setlist");
                }
                // This class only ever sets pendingStart and never clears it. Once the sheet has
                // expanded, every later collapse reaches the tutorial hint checks below.
                if (i == 3) {
                    ((RiffStudioActivity) this.target).pendingStart = true;
                }
                // Only a collapse continues to the rating and tutorial logic.
                if (i != 4) {
                    return;
                }
                RiffStudioActivity riffStudioActivity = (RiffStudioActivity) this.target;
                RateManager riffRepository = riffStudioActivity.riffRepository;
                NavigationCallback navigationCallback = new NavigationCallback(1, this);
                RatePrefs ratePrefs = riffRepository.prefs;
                // A stored result of 0 counts as already rated five stars and skips the whole
                // rating chain. -1 is the default when no flow has completed.
                boolean userAlreadyFiveStarRated = ratePrefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1) == 0;
                Logger.debug("userAlreadyFiveStarRated - user ".concat(userAlreadyFiveStarRated ? "already rated 5-star" : "hasn't 5-star rated yet"));
                // Each gate below must pass in order. Once the flow is shown, break ratingFlow
                // leaves the block and skips the "not showing" log; any failed gate falls through
                // to that log.
                ratingFlow:
                {
                    if (!userAlreadyFiveStarRated) {
                        long j = riffRepository.prefs.prefs.getLong("LAST_RATING_FLOW_COMPLETED_DATE", -1L);
                        long currentTimeMillis = System.currentTimeMillis() - j;
                        boolean z = ratePrefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1) == 4;
                        // A date of -1 means no flow has completed, so nothing counts as recent.
                        // Otherwise, a result of 4 (logged as the user hitting not now) is
                        // measured against SNOOZE_MILLIS, and any other result against
                        // ASK_AGAIN_MILLIS.
                        boolean z2 = j != -1 && ((z && currentTimeMillis < RateManager.SNOOZE_MILLIS) || (!z && currentTimeMillis < RateManager.ASK_AGAIN_MILLIS));
                        Logger.debug("userWasShownFlowRecently - userHitNotNow = %b, flowShownRecently = %b", Boolean.valueOf(z), Boolean.valueOf(z2));
                        if (!z2) {
                            long currentTimeMillis2 = System.currentTimeMillis();
                            long j2 = RiffStudioActivity.launchTimeMillis;
                            long j3 = currentTimeMillis2 - j2;
                            // Skips the flow while less than COOLDOWN_MILLIS has passed since the
                            // activity's recorded launch time.
                            boolean z3 = j3 < RateManager.COOLDOWN_MILLIS;
                            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                            Logger.debug("appWasJuuustLaunched - app was launched %d seconds ago - juuustLaunched=%b", Long.valueOf(timeUnit.toSeconds(j3)), Boolean.valueOf(z3));
                            if (!z3) {
                                long j4 = ratePrefs.prefs.getLong("LAST_CRASH_DATE", 0L);
                                // With no crash stored, the default 0 makes the gap roughly the
                                // whole epoch in days, so the check passes. A crash two days ago
                                // gives days = 2 and fails, since more than 2 is required.
                                long days = timeUnit.toDays(System.currentTimeMillis() - j4);
                                Logger.debug("appCrashedInRecentDays - last crash was %d days ago (required > 2)", Long.valueOf(days));
                                if (days > 2) {
                                    long j5 = riffRepository.lastShownMillis;
                                    Logger.debug("isCurrentlyPlaying - isPlaying=%b", Boolean.valueOf(j5 != -1));
                                    // A lastShownMillis of -1 is logged as not playing, and only
                                    // that value lets the chain continue.
                                    if (j5 == -1) {
                                        // Engagement time is tried first. If it is too short, the
                                        // exports count below is a second route to the same flow,
                                        // and each route has its own enabled and available checks.
                                        if (riffRepository.isRatingFlowEnabled() && riffRepository.isRatingFlowAvailable()) {
                                            int i2 = ratePrefs.prefs.getInt("TOTAL_ENGAGEMENT_TIME", 0);
                                            Integer valueOf = Integer.valueOf(i2);
                                            long j6 = RateManager.RATE_DELAY_SECONDS;
                                            Logger.debug("enoughEngagementTime - total engagement time = %d secs (required %d)", valueOf, Long.valueOf(j6));
                                            // Compares the stored int seconds against the long
                                            // RATE_DELAY_SECONDS, widening the int for the
                                            // comparison.
                                            if (i2 >= j6) {
                                                riffRepository.showRatingFlow(riffStudioActivity, navigationCallback, true);
                                                break ratingFlow;
                                            }
                                        }
                                        if (riffRepository.isRatingFlowEnabled() && riffRepository.isRatingFlowAvailable()) {
                                            int i4 = ratePrefs.prefs.getInt("EXPORTS_COMPLETED", 0);
                                            Logger.debug("enoughExportsCompleted - exports completed = %d (required %d)", Integer.valueOf(i4), 5L);
                                            // At least 5 completed exports shows the flow; with 4,
                                            // control falls through to the "not showing" log.
                                            if (i4 >= 5) {
                                                riffRepository.showRatingFlow(riffStudioActivity, navigationCallback, true);
                                                break ratingFlow;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Logger.debug("tryShowRequestUI - not showing. bye!");
                }
                // The tutorial hint runs after the rating step, whether or not the flow was shown.
                if (riffStudioActivity.pendingStart) {
                    AppInfoProvider appInfoProvider = riffStudioActivity.settingsStore;
                    int i5 = appInfoProvider.packageInfo.versionCode;
                    // When no first-install version is stored, the current versionCode is the
                    // default, so the check then depends on the running version.
                    if (appInfoProvider.preferences.getInt("FIRST_INSTALL_VERSION_CODE", i5) >= 70) {
                        if (!riffStudioActivity.preferences.sharedPreferences.getBoolean("OTHER_TUTORIAL_WATCHED", false)) {
                            RemoteConfig featureFlags = (RemoteConfig) RiffStudioApplication.instance.component.flagsProvider.get();
                            // Both remote flags must be true and the setlist fragment must exist,
                            // because its binding root anchors the hint.
                            if (featureFlags.config.getBoolean("tutorial_enabled") && featureFlags.config.getBoolean("tutorial_hint_enabled") && riffStudioActivity.setlistFragment != null) {
                                ViewDataBinding bindingInflater = riffStudioActivity.setlistFragment.binding;
                                if ((bindingInflater != null ? bindingInflater.getRoot() : null) != null) {
                                    View view2 = bindingInflater != null ? bindingInflater.getRoot() : null;
                                    CharSequence text = view2.getResources().getText(2131952121);
                                    View view3 = view2;
                                    ViewGroup viewGroup = null;
                                    // Walks up from the binding root. A CoordinatorLayout, or the
                                    // FrameLayout with android.R.id.content, ends the search at
                                    // once. Other FrameLayouts are kept and overwritten by outer
                                    // ones, so the outermost is used if neither is found.
                                    do {
                                        if (view3 instanceof CoordinatorLayout) {
                                            viewGroup = (ViewGroup) view3;
                                            break;
                                        }
                                        if (view3 instanceof FrameLayout) {
                                            if (view3.getId() == android.R.id.content) {
                                                viewGroup = (ViewGroup) view3;
                                                break;
                                            }
                                            // Remember the outermost FrameLayout seen so far as a fallback parent
                                            viewGroup = (ViewGroup) view3;
                                        }
                                        ViewParent parent = view3.getParent();
                                        view3 = parent instanceof View ? (View) parent : null;
                                    } while (view3 != null);
                                    // If no CoordinatorLayout or FrameLayout lies on the path to
                                    // the top, this exception propagates out of onStateChanged.
                                    if (viewGroup != null) {
                                        Context context = viewGroup.getContext();
                                        // LENGTH_INDEFINITE keeps the hint on screen until it is
                                        // dismissed or its action is tapped; the action opens the
                                        // tutorial video.
                                        Snackbar make = Snackbar.make(viewGroup, text, Snackbar.LENGTH_INDEFINITE);
                                        make.getView().setBackgroundColor(ContextCompat.getColor(riffStudioActivity, 2131100487));
                                        CharSequence text2 = context.getText(2131952120);
                                        make.setAction(text2, action -> riffStudioActivity.openTutorialVideo());
                                        make.show();
                                    } else {
                                        throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                                    }
                                }
                            }
                        }
                    }
                }
                return;
        }
    }

    /**
     * Uses the same dispatch split as onStateChanged. The library calls it repeatedly during a
     * drag with the sheet's slide offset f.
     */
    public final void onSlide(View view, float f) {
        switch (this.kind) {
            case 0:
                PlayerBottomSheetBehavior playerBottomSheetBehavior = (PlayerBottomSheetBehavior) this.target;
                int size = playerBottomSheetBehavior.callbacks.size();
                for (int index = 0; index < size; index++) {
                    ((PlayerSheetCallback) playerBottomSheetBehavior.callbacks.get(index)).onSlide(view, f);
                }
                return;
            default:
                // Scale is 1 - f/7 capped at 1: f = 1 gives about 0.857 and f = 0 gives 1.
                // Negative offsets while hiding would exceed 1, so the cap holds them at 1. The
                // bottom base alpha is set to f directly.
                float min = Math.min(1.0f - (f / 7.0f), 1.0f);
                ((RiffStudioActivity) this.target).binding.container.setScaleX(min);
                ((RiffStudioActivity) this.target).binding.container.setScaleY(min);
                ((RiffStudioActivity) this.target).binding.bottomBase.setAlpha(f);
                // Volume is set to the raw offset. The background image offset is (f - 1)/2, which
                // is 0 when fully expanded at f = 1 and -0.5 when collapsed at f = 0.
                PlayerFragment playerFragment = ((RiffStudioActivity) this.target).playerFragment;
                playerFragment.viewState.setVolume(f);
                playerFragment.binding.background.setImageTranslationYOffset((f - 1.0f) / 2.0f);
                return;
        }
    }
}
