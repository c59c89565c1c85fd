/*
 * Holds the views of a player-controls layout together with a PlayerViewState model, leaving the
 * binding logic to a subclass through the abstract setViewModel. The constructor only stores each
 * view it is given, in parameter order, and tells ViewDataBinding to track one observable local
 * field.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;
import app.player.PlayerViewState;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.ralvivik.riffstudio.infra.ui.DoubleTapImageButton;
import net.ralvivik.riffstudio.infra.ui.ImageButtonWithUpsell;
import net.ralvivik.riffstudio.main.player.ui.PlayerControlsButtonPager;

public abstract class PlayerControlsBinding2 extends ViewDataBinding {

    /**
     * Repeat and shuffle each have two fields, one typed ImageButtonWithUpsell and one plain
     * ImageButton, and each is filled from its own constructor parameter.
     */
    public final ImageButtonWithUpsell mRepeatUpsellButton;

    public final ImageButton mRepeatButton;

    public final ImageButtonWithUpsell mShuffleUpsellButton;

    public final ImageButton mShuffleButton;

    public final ImageButton mPreviousButton;

    public final ImageButton mPlayPauseButton;

    public final ImageButton mBookmarkSelectButton;

    public final ImageButton mStopButton;

    public final ImageButton mRewindButton;

    public final PlayerControlsButtonPager mControlsPager;

    public final LinearLayout mTopLayout;

    public final View mDividerView;

    public final ImageButton mFastForwardButton;

    public final ImageButton mCloseButton;

    /**
     * The only non-final instance field; this class never assigns it, so it stays null until set
     * from outside this class.
     */
    public PlayerViewState mViewModel;
    public final ImageButton mOptionsButton;
    public final ConstraintLayout mRootLayout;
    public final DoubleTapImageButton mDoubleTapButton;
    public final PlayerControlsButtonPager mSecondaryPager;
    public final LinearLayout mBottomLayout;
    public final View mBottomDivider;
    public final ImageButton mSettingsButton;
    public final ImageButton mHelpButton;

    /**
     * Twenty-two views follow component and view; swapping two arguments of the same type, such as
     * any of the many ImageButtons, compiles but stores the wrong view.
     */
    public PlayerControlsBinding2(Object component, View view, ImageButtonWithUpsell repeatUpsellButton, ImageButton repeatButton, ImageButtonWithUpsell shuffleUpsellButton, ImageButton shuffleButton, ImageButton previousButton, ImageButton playPauseButton, ImageButton nextButton, ImageButton stopButton, ImageButton rewindButton, PlayerControlsButtonPager controlsPager, LinearLayout topLayout, View dividerView, ImageButton fastForwardButton, ImageButton closeButton, ImageButton optionsButton, ConstraintLayout rootLayout, DoubleTapImageButton doubleTapButton, PlayerControlsButtonPager secondaryPager, LinearLayout bottomLayout, View bottomDivider, ImageButton settingsButton, ImageButton helpButton) {
        // The 1 is the local field count given to ViewDataBinding, so one observed object can be
        // registered.
        super(component, view, 1);

        this.mRepeatUpsellButton = repeatUpsellButton;
        this.mRepeatButton = repeatButton;
        this.mShuffleUpsellButton = shuffleUpsellButton;
        this.mShuffleButton = shuffleButton;
        this.mPreviousButton = previousButton;
        this.mPlayPauseButton = playPauseButton;
        // Receives the nextButton argument, the seventh view parameter, despite the field's name.
        this.mBookmarkSelectButton = nextButton;
        this.mStopButton = stopButton;
        this.mRewindButton = rewindButton;
        this.mControlsPager = controlsPager;
        this.mTopLayout = topLayout;
        this.mDividerView = dividerView;
        this.mFastForwardButton = fastForwardButton;
        this.mCloseButton = closeButton;
        this.mOptionsButton = optionsButton;
        this.mRootLayout = rootLayout;
        this.mDoubleTapButton = doubleTapButton;
        this.mSecondaryPager = secondaryPager;
        this.mBottomLayout = bottomLayout;
        this.mBottomDivider = bottomDivider;
        this.mSettingsButton = settingsButton;
        this.mHelpButton = helpButton;
    }

    /**
     * Always 0, assigned once in the static block, and shared by every instance because it is
     * static final.
     */
    public static final int sDefaultValue;

    static {
        sDefaultValue = 0;
    }

    /**
     * Sets the view model.
     * @param viewModel the view model to set
     */
    public abstract void setViewModel(PlayerViewState viewModel);
}
