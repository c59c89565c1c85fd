/*
 * Abstract binding base for the player screen. It holds sixteen final references: the views and
 * three nested bindings used as pages. It also holds the player view-state variable. The
 * constructor only stores what a concrete subclass passes in. setViewState goes through
 * setVariable, so storing the state and scheduling a rebind happen in that subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackground;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.main.player.ui.StraightforwardViewPager;
import net.ralvivik.riffstudio.main.player.ui.waveform.TimeIndicatorBar;
import net.ralvivik.riffstudio.main.player.ui.waveform.WorkspacePager;
import net.ralvivik.riffstudio.player.ui.CollapsedMetadataDisplay;
import net.ralvivik.riffstudio.player.ui.ExpandedMetadataDisplay;
import app.player.PlayerViewState;

public abstract class PlayerFragmentBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final CollapsedMetadataDisplay collapsedMetadata;
    public final PlayerControls controls;
    public final ImageButton menuButton;
    public final ConstraintLayout expandedLayout;
    public final ExpandedMetadataDisplay expandedMetadata;
    /**
     * These three are bindings of included layouts, not views; their own views are reached through
     * them.
     */
    public final PitchSpeedBinding pageOne;
    public final PlayerControlsBinding pageTwo;
    public final AbstractIconBarBinding pageThree;
    public final StraightforwardViewPager viewPager;
    public final RelativeLayout bottomLayout;
    /**
     * Receives the constructor parameter named collapseButton; callers reach it under this field
     * name.
     */
    public final ImageButton playPauseButton;
    public final PlayerBackground background;
    public final FrameLayout backgroundFrame;
    public final TimeIndicatorBar timeIndicatorBar;
    public final WorkspacePager workspacePager;

    /**
     * Neither the constructor nor setViewState assigns this; it is left to the concrete
     * setVariable.
     */
    public PlayerViewState playerViewModel;

    public PlayerFragmentBinding(Object _bindingComponent, View _root, RelativeLayout rootLayout, CollapsedMetadataDisplay collapsedMetadata, PlayerControls controls, ImageButton menuButton, ConstraintLayout expandedLayout, ExpandedMetadataDisplay expandedMetadata, PitchSpeedBinding pitchSpeedBinding, PlayerControlsBinding playerControlsBinding, AbstractIconBarBinding iconBarBinding, StraightforwardViewPager viewPager, RelativeLayout bottomLayout, ImageButton collapseButton, PlayerBackground backgroundView, FrameLayout backgroundFrame, TimeIndicatorBar timeIndicatorBar, WorkspacePager workspacePager) {
        // Reserves 4 observed local-field slots for the subclass.
        super(_bindingComponent, _root, 4);
        this.rootLayout = rootLayout;
        this.collapsedMetadata = collapsedMetadata;
        this.controls = controls;
        this.menuButton = menuButton;
        this.expandedLayout = expandedLayout;
        this.expandedMetadata = expandedMetadata;
        this.pageOne = pitchSpeedBinding;
        this.pageTwo = playerControlsBinding;
        this.pageThree = iconBarBinding;
        this.viewPager = viewPager;
        this.bottomLayout = bottomLayout;
        this.playPauseButton = collapseButton;
        this.background = backgroundView;
        this.backgroundFrame = backgroundFrame;
        this.timeIndicatorBar = timeIndicatorBar;
        this.workspacePager = workspacePager;
    }

    /** The player's view state, the layout's one variable. */
    public final void setViewState(PlayerViewState viewState) {
        // Id 0 is passed through as is; whether the value is kept and a rebind follows depends on
        // the concrete setVariable.
        setVariable(0, viewState);
    }
}
