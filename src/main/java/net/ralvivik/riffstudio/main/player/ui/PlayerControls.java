/*
 * Arranges the player's buttons into a top and a bottom row and reassigns them whenever the mode
 * or width changes. rebuildLayout empties both rows and both pagers, then re-adds the buttons
 * chosen by editingMode, interfaceMode and isCompact; on narrow layouts pairs of buttons share one
 * pager slot. setInterfaceMode rebuilds at once, while setEditingMode first flips both rows out
 * with an animation and hands the top row's animation a MainRunnable. A width change in onLayout
 * registers a pre-draw listener instead of laying out children.
 */
package net.ralvivik.riffstudio.main.player.ui;

import observers.PreDrawListener;

import analytics.MainRunnable;

import app.player.PlayerViewState;

import app.ui.motion.AnimatedViewSwitcher;
import app.ui.motion.FlipEndListener;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.DimensUtils;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.ui.DoubleTapImageButton;
import net.ralvivik.riffstudio.infra.ui.ImageButtonWithUpsell;

import app.ui.binding.PlayerControlsBinding2;

public class PlayerControls extends ConstraintLayout {

    public static final int DEFAULT_VALUE = 0;

    public final PlayerControlsBinding2 binding;

    /**
     * Interface mode 1 is the default arrangement; other values select the repeat variant.
     */
    public int interfaceMode = 1;
    public int editingMode = 0;
    /**
     * -1 makes the first onLayout treat its width as new.
     */
    public int lastWidth = -1;

    public PlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        binding = (PlayerControlsBinding2) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_player_controls, this, true);
        binding.mControlsPager.setPagerName("PLAYER_CONTROLS_PAGER_LEFT");
        binding.mSecondaryPager.setPagerName("PLAYER_CONTROLS_PAGER_RIGHT");
        // Runs before any layout, when left and right are both 0, so isCompact is true and the
        // compact arrangement is built first.
        rebuildLayout();
    }

    /**
     * Forces visibility on so a button hidden earlier reappears; dividers are added with plain
     * addView and keep their own visibility.
     */
    public static void addChildVisible(ViewGroup parent, View child) {
        parent.addView(child);
        if (child.getVisibility() != VISIBLE) child.setVisibility(VISIBLE);
    }

    public int getInterfaceMode() {
        return interfaceMode;
    }

    public final void animateOut(ViewGroup group, MainRunnable postAnim) {
        // Reads editingMode after setEditingMode has updated it, so flipping into an editing mode
        // takes 100 ms and flipping back takes 75 ms.
        int duration = editingMode != 0 ? 100 : 75;
        // A large camera distance keeps the 90 degree X rotation from being distorted by
        // perspective.
        group.setCameraDistance(1e7f);
        group.animate().rotationX(90).alpha(0).setDuration(duration)
                .setListener(new FlipEndListener(postAnim, group, duration))
                .start();
    }

    public final boolean isCompact() {
        return getRight() - getLeft() < DimensUtils.dpToPx(475);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // A new width registers a pre-draw listener and skips the superclass layout for this pass;
        // only an unchanged width lays out the children here.
        if (width != lastWidth) {
            getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 2));
            lastWidth = width;
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    public final void rebuildLayout() {
        PlayerControlsBinding2 ui = binding;
        // Each container is emptied first because a view can have only one parent, so buttons must
        // be detached before being placed again.
        ui.mTopLayout.removeAllViews();
        AnimatedViewSwitcher mControlsPager = ui.mControlsPager;
        mControlsPager.removeAllViews();
        ViewGroup mBottomLayout = ui.mBottomLayout;
        mBottomLayout.removeAllViews();
        AnimatedViewSwitcher mSecondaryPager = ui.mSecondaryPager;
        mSecondaryPager.removeAllViews();
        if (editingMode == 0) {

            int interfaceModeLocal = interfaceMode;

            ImageButton mHelpButton = ui.mHelpButton;
            ImageButton mSettingsButton = ui.mSettingsButton;
            ImageButton mOptionsButton = ui.mOptionsButton;
            DoubleTapImageButton mDoubleTapButton = ui.mDoubleTapButton;

            if (interfaceModeLocal == 1) {
                if (!isCompact()) {
                    // Wide: double-tap and options buttons sit directly in the top row.
                    addChildVisible(this.binding.mTopLayout, mDoubleTapButton);
                    addChildVisible(this.binding.mTopLayout, mOptionsButton);
                }
                else {
                    // Compact: the two buttons share the controls pager instead.
                    addChildVisible(this.binding.mTopLayout, mControlsPager);
                    mControlsPager.setViews(mDoubleTapButton, mOptionsButton);
                }
                this.binding.mTopLayout.addView(this.binding.mDividerView);
                addChildVisible(this.binding.mTopLayout, mSettingsButton);
                addChildVisible(this.binding.mBottomLayout, mHelpButton);
                this.binding.mBottomLayout.addView(this.binding.mBottomDivider);
                addChildVisible(this.binding.mBottomLayout, this.binding.mShuffleUpsellButton);
            }
            else {
                boolean isCompact = isCompact();
                ImageButton mRepeatButton = ui.mRepeatButton;
                ImageButtonWithUpsell mRepeatUpsellButton = ui.mRepeatUpsellButton;
                if (!isCompact) {
                    addChildVisible(this.binding.mTopLayout, mDoubleTapButton);
                    addChildVisible(this.binding.mTopLayout, mOptionsButton);
                    this.binding.mTopLayout.addView(this.binding.mDividerView);
                    addChildVisible(this.binding.mTopLayout, mSettingsButton);
                    addChildVisible(this.binding.mBottomLayout, mHelpButton);
                    this.binding.mBottomLayout.addView(this.binding.mBottomDivider);
                    addChildVisible(this.binding.mBottomLayout, mRepeatUpsellButton);
                    addChildVisible(this.binding.mBottomLayout, mRepeatButton);
                    // Returns early so the compact arrangement below is skipped.
                    return;
                }
                // Compact: each pair goes into a pager, one in each row.
                addChildVisible(this.binding.mTopLayout, mControlsPager);
                mControlsPager.setViews(mDoubleTapButton, mOptionsButton);
                this.binding.mTopLayout.addView(this.binding.mDividerView);
                addChildVisible(this.binding.mTopLayout, mSettingsButton);
                addChildVisible(this.binding.mBottomLayout, mHelpButton);
                this.binding.mBottomLayout.addView(this.binding.mBottomDivider);
                addChildVisible(this.binding.mBottomLayout, mSecondaryPager);
                mSecondaryPager.setViews(mRepeatUpsellButton, mRepeatButton);
            }
        }
        else {
            int editingModeLocal = editingMode;
            // Editing modes other than 1 and 2 leave both rows empty.
            if (editingModeLocal != 1) {
                if (editingModeLocal == 2) {
                    addChildVisible(this.binding.mTopLayout, this.binding.mFastForwardButton);
                    addChildVisible(this.binding.mBottomLayout, this.binding.mCloseButton);
                    this.binding.mBottomLayout.addView(this.binding.mBottomDivider);
                    addChildVisible(this.binding.mBottomLayout, this.binding.mPreviousButton);
                }
            } else {
                // Mode 1 shows the bookmark select and previous buttons only when wide.
                boolean isCompact = isCompact();
                addChildVisible(this.binding.mTopLayout, this.binding.mShuffleButton);
                if (!isCompact) {
                    addChildVisible(this.binding.mTopLayout, this.binding.mBookmarkSelectButton);
                }
                this.binding.mTopLayout.addView(this.binding.mDividerView);
                addChildVisible(this.binding.mTopLayout, this.binding.mFastForwardButton);
                addChildVisible(this.binding.mBottomLayout, this.binding.mCloseButton);
                this.binding.mBottomLayout.addView(this.binding.mBottomDivider);
                addChildVisible(this.binding.mBottomLayout, this.binding.mPlayPauseButton);
                if (!isCompact) {
                    ViewGroup previousButton = this.binding.mBottomLayout;
                    ImageButton mPreviousButton = this.binding.mPreviousButton;
                    // Added with plain addView, so its visibility is left as it was.
                    previousButton.addView(mPreviousButton);
                }
            }
        }
    }

    public void setEditingMode(int editingMode) {
        // An unchanged mode returns early, so no animation runs.
        if (editingMode == this.editingMode) return;
        this.editingMode = editingMode;
        PlayerControlsBinding2 ui = binding;
        // Only the top row's animation receives a runnable; the bottom row's gets null.
        animateOut(ui.mTopLayout, new MainRunnable(11, this));
        animateOut(ui.mBottomLayout, null);
    }

    public void setInterfaceMode(int mode) {
        this.interfaceMode = mode;
        // Rebuilds immediately, without the flip animation and even if the mode is unchanged.
        rebuildLayout();
    }

    public void setShowAddBookmarkUpsell(boolean show) {
        PlayerControlsBinding2 ui = binding;
        ui.mRepeatUpsellButton.setShowUpsell(show);
        // One flag drives the upsell state of both the repeat and shuffle upsell buttons.
        ui.mShuffleUpsellButton.setShowUpsell(show);
    }

    /**
     * Set the view model for data binding.
     * @param viewModel {@link PlayerViewState}
     */
    public void setViewModel(PlayerViewState viewModel) {
        this.binding.setViewModel(viewModel);
    }
}
