package app.ui.sheet;

import messaging.SnackbarQueue;

import logging.Logger;

import app.player.PlayerFragment;

import binding.BindingInflater;

import listeners.TaggedRunnable;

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

import snackbar.SnackbarRecord;
import snackbar.SnackbarToken;
import snackbar.TransientSnackbar;

import com.google.android.material.snackbar.SnackbarContentLayout;

import app.rating.RateManager;
import app.rating.RatePrefs;

import app.settings2.NavigationCallback;

import app.infra.AppInfoProvider;

import base.ActivityBase;

import compat.ThemeColors;

import app.config.RemoteConfig;


import java.util.concurrent.TimeUnit;

import net.ralvivik.riffcommon.ui.PlayerBottomSheetBehavior;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * kind 0 expects a PlayerBottomSheetBehavior as target and forwards each event to its callbacks.
 * Any other kind expects a RiffStudioActivity. A target that does not match the kind throws
 * ClassCastException on the first event.
 */
public final class PlayerSheetCallback {
    public final int kind;
    public final Object target;

    public PlayerSheetCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 0:
                PlayerBottomSheetBehavior playerBottomSheetBehavior = (PlayerBottomSheetBehavior) this.target;
                // The size is read once, so callbacks added during dispatch are not called on this
                // pass.
                int size = playerBottomSheetBehavior.callbacks.size();
                for (int index = 0; index < size; index++) {
                    ((PlayerSheetCallback) playerBottomSheetBehavior.callbacks.get(index)).onStateChanged(view, i);
                }
                return;
            default:
                PlayerFragment playerFragment = ((RiffStudioActivity) this.target).playerSheetFragment;
                playerFragment.updateWaveformPosition();
                playerFragment.updateAutoScroll();
                ((RiffStudioActivity) this.target).adjustBottomMargin(i == 5);
                // Any open action mode is finished whenever the sheet changes state.
                ActionMode actionMode = ((RiffStudioActivity) this.target).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                if (i == 3) {
                    ActivityBase activityBase = (RiffStudioActivity) this.target;
                    activityBase.screenTracker.trackScreen(activityBase, "player");
                } else if (i == 4) {
                    ActivityBase activityBase2 = (RiffStudioActivity) this.target;
                    activityBase2.screenTracker.trackScreen(activityBase2, "setlist");
                }
                if (i == 3) {
                    ((RiffStudioActivity) this.target).pendingStart = true;
                }
                // Everything below runs only for state 4.
                if (i != 4) {
                    return;
                }
                RiffStudioActivity riffStudioActivity = (RiffStudioActivity) this.target;
                RateManager riffRepository = riffStudioActivity.riffRepository;
                NavigationCallback navigationCallback = new NavigationCallback(1, this);
                RatePrefs ratePrefs = riffRepository.prefs;
                // The log treats a stored result of 0 as an earlier five-star rating. A missing
                // result (-1) does not count as one.
                boolean userAlreadyFiveStarRated = ratePrefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1) == 0;
                Logger.debug("userAlreadyFiveStarRated - user ".concat(userAlreadyFiveStarRated ? "already rated 5-star" : "hasn't 5-star rated yet"));
                ratingFlow:
                {
                    if (!userAlreadyFiveStarRated) {
                        long j = riffRepository.prefs.prefs.getLong("LAST_RATING_FLOW_COMPLETED_DATE", -1L);
                        long currentTimeMillis = System.currentTimeMillis() - j;
                        boolean z = ratePrefs.prefs.getInt("LAST_RATING_FLOW_COMPLETED_RESULT", -1) == 4;
                        // Stays false when no completed date was stored (-1). A result of 4 is
                        // logged as "not now" and uses the snooze window; any other result uses
                        // the ask-again window.
                        boolean z2 = j != -1 && ((z && currentTimeMillis < RateManager.SNOOZE_MILLIS) || (!z && currentTimeMillis < RateManager.ASK_AGAIN_MILLIS));
                        Logger.debug("userWasShownFlowRecently - userHitNotNow = %b, flowShownRecently = %b", Boolean.valueOf(z), Boolean.valueOf(z2));
                        if (!z2) {
                            long currentTimeMillis2 = System.currentTimeMillis();
                            long j2 = RiffStudioActivity.launchTimeMillis;
                            long j3 = currentTimeMillis2 - j2;
                            // Skips the flow when the app was launched less than COOLDOWN_MILLIS
                            // ago, measured from launchTimeMillis.
                            boolean z3 = j3 < RateManager.COOLDOWN_MILLIS;
                            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                            Logger.debug("appWasJuuustLaunched - app was launched %d seconds ago - juuustLaunched=%b", Long.valueOf(timeUnit.toSeconds(j3)), Boolean.valueOf(z3));
                            if (!z3) {
                                long j4 = ratePrefs.prefs.getLong("LAST_CRASH_DATE", 0L);
                                // toDays truncates, so a crash 2 days and 23 hours ago gives 2 and
                                // fails the "> 2" check. A missing date defaults to 0, which
                                // counts as a crash decades ago and passes.
                                long days = timeUnit.toDays(System.currentTimeMillis() - j4);
                                Logger.debug("appCrashedInRecentDays - last crash was %d days ago (required > 2)", Long.valueOf(days));
                                if (days > 2) {
                                    long j5 = riffRepository.lastShownMillis;
                                    Logger.debug("isCurrentlyPlaying - isPlaying=%b", Boolean.valueOf(j5 != -1));
                                    // Continues only when lastShownMillis is -1, which is what the
                                    // log reports as not playing.
                                    if (j5 == -1) {
                                        // Engagement time and completed exports are alternatives.
                                        // Whichever passes first shows the flow and leaves the
                                        // block, which skips the "not showing" log.
                                        if (riffRepository.isRatingFlowEnabled() && riffRepository.isRatingFlowAvailable()) {
                                            int i2 = ratePrefs.prefs.getInt("TOTAL_ENGAGEMENT_TIME", 0);
                                            Integer valueOf = Integer.valueOf(i2);
                                            long j6 = RateManager.RATE_DELAY_SECONDS;
                                            Logger.debug("enoughEngagementTime - total engagement time = %d secs (required %d)", valueOf, Long.valueOf(j6));
                                            if (i2 >= j6) {
                                                riffRepository.showRatingFlow(riffStudioActivity, navigationCallback, true);
                                                break ratingFlow;
                                            }
                                        }
                                        if (riffRepository.isRatingFlowEnabled() && riffRepository.isRatingFlowAvailable()) {
                                            int i4 = ratePrefs.prefs.getInt("EXPORTS_COMPLETED", 0);
                                            Logger.debug("enoughExportsCompleted - exports completed = %d (required %d)", Integer.valueOf(i4), 5L);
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
                    // Reached only when no check above showed the rating flow.
                    Logger.debug("tryShowRequestUI - not showing. bye!");
                }
                // pendingStart is set when the sheet reaches state 3, so the hint only appears
                // after the sheet has been at 3 and then arrived at 4.
                if (riffStudioActivity.pendingStart) {
                    AppInfoProvider appInfoProvider = riffStudioActivity.settingsStore;
                    int i5 = appInfoProvider.packageInfo.versionCode;
                    // If no first-install version is stored, the current versionCode is used
                    // instead, so the check then depends on the running version.
                    if (appInfoProvider.preferences.getInt("FIRST_INSTALL_VERSION_CODE", i5) >= 70) {
                        if (!riffStudioActivity.preferences.sharedPreferences.getBoolean("OTHER_TUTORIAL_WATCHED", false)) {
                            RemoteConfig featureFlags = (RemoteConfig) RiffStudioApplication.instance.component.flagsProvider.get();
                            if (featureFlags.config.getBoolean("tutorial_enabled") && featureFlags.config.getBoolean("tutorial_hint_enabled") && riffStudioActivity.setlistFragment != null) {
                                BindingInflater bindingInflater = riffStudioActivity.setlistFragment.binding;
                                if ((bindingInflater != null ? bindingInflater.root : null) != null) {
                                    View view2 = bindingInflater != null ? bindingInflater.root : null;
                                    CharSequence text = view2.getResources().getText(2131952121);
                                    View view3 = view2;
                                    ViewGroup viewGroup = null;
                                    // Walks up the parents. A CoordinatorLayout or the
                                    // android.R.id.content FrameLayout ends the search at once. If
                                    // neither is found, the outermost FrameLayout is used, and
                                    // with no FrameLayout at all the search throws.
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
                                    if (viewGroup != null) {
                                        Context context = viewGroup.getContext();
                                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                                        TypedArray typedArray = context.obtainStyledAttributes(TransientSnackbar.STYLE_ATTRS);
                                        int resourceId = typedArray.getResourceId(0, -1);
                                        int resourceId2 = typedArray.getResourceId(1, -1);
                                        typedArray.recycle();
                                        // Pick the alternative layout only when both theme attributes are set
                                        SnackbarContentLayout contentLayout = (SnackbarContentLayout) layoutInflater.inflate(
                                                resourceId != -1 && resourceId2 != -1 ? 2131558531 : 2131558439, viewGroup, false);
                                        TransientSnackbar make = new TransientSnackbar(context, viewGroup, contentLayout, contentLayout);
                                        ((SnackbarContentLayout) make.view.getChildAt(0)).getMessageView().setText(text);
                                        int duration = -2;
                                        make.duration = -2;
                                        make.view.setBackgroundColor(ThemeColors.resolveColor(riffStudioActivity, 2131100487));
                                        TaggedRunnable taggedRunnable = new TaggedRunnable(riffStudioActivity, 3, make);
                                        CharSequence text2 = context.getText(2131952120);
                                        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) make.view.getChildAt(0);
                                        Button actionView = snackbarContentLayout.getActionView();
                                        // An empty action text hides the button (8 is GONE) and
                                        // marks the snackbar as having no action. Otherwise the
                                        // button is shown (0 is VISIBLE).
                                        if (TextUtils.isEmpty(text2)) {
                                            actionView.setVisibility(8);
                                            actionView.setOnClickListener(null);
                                            make.hasAction = false;
                                        } else {
                                            make.hasAction = true;
                                            actionView.setVisibility(0);
                                            actionView.setText(text2);
                                            actionView.setOnClickListener(new TaggedRunnable(make, 1, taggedRunnable));
                                        }
                                        SnackbarQueue snackbarQueue = SnackbarQueue.getInstance();
                                        int currentDuration = make.duration;
                                        // -2 is kept as it is. Other durations may be lengthened
                                        // by accessibility settings or, before API 29, become -2
                                        // when touch exploration is on and there is an action.
                                        if (currentDuration != -2) {
                                            AccessibilityManager accessibilityManager = make.accessibilityManager;
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                int i6 = 4;
                                                if (!make.hasAction) {
                                                    i6 = 0;
                                                }
                                                // Requests a timeout for icons and text (1 | 2),
                                                // adding controls (4) when an action button is
                                                // shown.
                                                int i7 = 3 | i6;
                                                duration = accessibilityManager.getRecommendedTimeoutMillis(currentDuration, i7);
                                            } else if (!make.hasAction || !accessibilityManager.isTouchExplorationEnabled()) {
                                                duration = currentDuration;
                                            }
                                        }
                                        SnackbarToken snackbarToken = make.token;
                                        // Show right away if already current, otherwise queue as the next one
                                        synchronized (snackbarQueue.lock) {
                                            if (snackbarQueue.isCurrent(snackbarToken)) {
                                                SnackbarRecord snackbarRecord = (SnackbarRecord) snackbarQueue.currentRecord;
                                                snackbarRecord.duration = duration;
                                                ((Handler) snackbarQueue.handler).removeCallbacksAndMessages(snackbarRecord);
                                                snackbarQueue.scheduleRecord((SnackbarRecord) snackbarQueue.currentRecord);
                                            } else {
                                                SnackbarRecord nextRecord = (SnackbarRecord) snackbarQueue.nextRecord;
                                                if (nextRecord != null && snackbarToken != null && nextRecord.tokenRef.get() == snackbarToken) {
                                                    ((SnackbarRecord) snackbarQueue.nextRecord).duration = duration;
                                                } else {
                                                    snackbarQueue.nextRecord = new SnackbarRecord(duration, snackbarToken);
                                                }
                                                SnackbarRecord snackbarRecord2 = (SnackbarRecord) snackbarQueue.currentRecord;
                                                if (snackbarRecord2 != null) {
                                                    // When dismissing the current record returns true,
                                                    // this returns without showing anything and the next
                                                    // record stays queued. Otherwise the current slot is
                                                    // cleared and the next record is shown at once.
                                                    if (snackbarQueue.dismissRecord(snackbarRecord2, 4)) {
                                                        return;
                                                    }
                                                }
                                                snackbarQueue.currentRecord = null;
                                                snackbarQueue.showNext();
                                            }
                                        }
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
                // Scales the content down as the sheet opens: f = 0 gives 1.0 and f = 1 gives
                // about 0.857. min caps the scale at 1.0 for negative offsets.
                float min = Math.min(1.0f - (f / 7.0f), 1.0f);
                ((RiffStudioActivity) this.target).binding.contentView.setScaleX(min);
                ((RiffStudioActivity) this.target).binding.contentView.setScaleY(min);
                ((RiffStudioActivity) this.target).binding.scrim.setAlpha(f);
                PlayerFragment playerFragment = ((RiffStudioActivity) this.target).playerSheetFragment;
                playerFragment.viewState.onSheetSlide(f);
                // Offsets the waveform by -0.5 at f = 0, easing to 0 at f = 1.
                playerFragment.binding.waveform.setImageTranslationYOffset((f - 1.0f) / 2.0f);
                return;
        }
    }
}
