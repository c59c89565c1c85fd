/*
 * Shows the active song's pitch and speed on two quick selectors and opens full selector dialogs
 * when they are tapped; a third button pages forward. setPlayerViewModel and onFieldChange set
 * dirty bits. executeBindings takes them under the lock and pushes new values only to the
 * selectors whose masks match, and it attaches the three listeners on the 0x8 pass from
 * invalidateAll. handleClick reads the live track from the fragment's playback controller rather
 * than from the view model, so the dialogs start from what is playing.
 */
package app.ui.binding;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.dispatch.StringFormats;
import app.setlist2.Song;
import callback.ClickHandler;
import callback.ClickListener;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.player.ui.QuickPitchSelector;
import net.ralvivik.riffstudio.player.ui.QuickSpeedSelector;
import pitch.PitchSelectorDialogFragment;
import playback.PlaybackController;
import playback.PlayerController;
import app.player.PlayerFragment;
import app.player.PlayerViewState;
import speed.SpeedSelectorDialogFragment;

/**
 * Binds the pitch selector, speed selector and next-page button to one PlayerViewState. Dirty
 * bits: 0x1 is a new view model or field 0, 0x2 is field 17, 0x4 is field 27, and 0x8 is listener
 * setup from invalidateAll().
 */
public final class PlayerSpeedPitchBinding extends PitchSpeedBinding
        implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps the include R.id.include5 to slot 4 of the five-slot bindings array.
        sViewsWithIds.put(R.id.include5, 4);
    }
    // listeners
    public final ClickListener mSpeedClickListener;
    public final ClickListener mNextPageClickListener;
    public final ClickListener mPitchClickListener;
    /**
     * Starts at -1 until invalidateAll() in the constructor sets 0x8.
     */
    public long mDirtyFlags = -1L;

    public PlayerSpeedPitchBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, sViewsWithIds));
    }
    private PlayerSpeedPitchBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 1, 2 and 3 become pitchSelector, speedSelector and actionButton through the base
        // constructor; slot 0 is the ConstraintLayout root.
        super(component, root
            , (QuickPitchSelector) bindings[1]
            , (QuickSpeedSelector) bindings[2]
            , (ImageButton) bindings[3]
            );
        View _boundview0 = (View) bindings[4];
        this.pitchSelector.setTag(null);
        this.speedSelector.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mSpeedClickListener = new ClickListener(this, 2);
        mNextPageClickListener = new ClickListener(this, 3);
        // Ids 2, 3 and 1 match the speed, next-page and pitch cases of handleClick.
        mPitchClickListener = new ClickListener(this, 1);
        // Runs after the listeners exist, so the first 0x8 pass can attach them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed, so pending bits are dropped. 0x8 is in every
                // mask used by executeBindings(), so every view still refreshes.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Ignores variableId; a non-null value that is not a PlayerViewState throws
        // ClassCastException.
        setPlayerViewModel((PlayerViewState) variable);
        return true;
    }

    @Override
    public final void setPlayerViewModel(PlayerViewState PlayerViewModel) {
        // Registers the model as local field 0. The 0x1 bit lies in both selector masks, so a new
        // model refreshes both values.
        updateRegistration(0, PlayerViewModel);
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModel((PlayerViewState) object, fieldId);
        }
        return false;
    }
    // marks the bindings that depend on the changed property as dirty
    private boolean onChangePlayerViewModel(PlayerViewState PlayerViewModel, int fieldId) {
        // A true result makes the framework schedule a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive during the update for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PlayerViewState playerViewModel = mPlayerViewModel;
        float pitchValue = 0.0F;
        float speedValue;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd covers field 27, the new-model bit and the listener pass.
            if ((dirtyFlags & 0xdL) != 0L && playerViewModel != null) {
                boolean hasSong = playerViewModel.isSongActive();
                // 100 % when no song is loaded
                speedValue = 100.0F;
                if (hasSong) {
                    // Example: a song speed of 1.25 becomes Math.round(125.0) = 125, a percent
                    // value for the selector.
                    speedValue = Math.round(((Song) playerViewModel.activeSongLiveData.getValue()).getSpeed() * 100.0F);
                }
            } else {
                speedValue = 0.0F;
            }
            // The song is read only after isSongActive() returns true; otherwise pitchValue stays
            // 0.
            if ((dirtyFlags & 0xbL) != 0L && playerViewModel != null && playerViewModel.isSongActive()) {
                pitchValue = StringFormats.semitones(((Song) playerViewModel.activeSongLiveData.getValue()).getPitch());
            }
        } else {
            speedValue = 0.0F;
        }
        if ((dirtyFlags & 0x8L) != 0L) {
            this.pitchSelector.setOnClickListener(mPitchClickListener);
            this.speedSelector.setOnClickListener(mSpeedClickListener);
            this.actionButton.setOnClickListener(mNextPageClickListener);
        }
        // Example: a change to field 17 sets 0x2, which hits 0xb but not 0xd, so only the pitch
        // selector is updated.
        if ((dirtyFlags & 0xbL) != 0L) {
            this.pitchSelector.setSelectedValue(pitchValue);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            this.speedSelector.setSelectedValue(speedValue);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        PlayerViewState playerViewModel = mPlayerViewModel;
        switch(sourceId) {
            case 2: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        // Logged before the checks, so it is recorded even when no dialog opens.
                        fragment.analytics.logEvent("cie_player_epcChangeSpeed");
                        PlaybackController player = fragment.playbackController;
                        if (player != null) {
                            // The track is used only while the controller has a current item.
                            PlayerController track = player.currentItem != null ? player.player : null;
                            // only while the fragment is resumed
                            if (track != null && fragment.isResumed()) {
                                // Taken from the playing track, not from the song value shown on
                                // the selector.
                                int speedPercent = Math.round(track.speed * 100.0F);
                                SpeedSelectorDialogFragment dialog = new SpeedSelectorDialogFragment();
                                Bundle arguments = new Bundle();
                                // Example: a track speed of 0.75 gives 75, stored as the float
                                // 75.0 under the initial-value key.
                                arguments.putFloat("DIALOG_ARGUMENT_INITIAL_VALUE", speedPercent);
                                dialog.setArguments(arguments);
                                dialog.show(fragment.getChildFragmentManager(), "speed_selector_dialog_fragment");
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        ViewPager pager = fragment.binding.viewPager;
                        // The pager is read on every tap, so the step is taken from the current
                        // page.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
                break;
            }
            case 1: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        // Logged before the checks, as in the speed case, so it is recorded even
                        // when no dialog opens.
                        fragment.analytics.logEvent("cie_player_epcChangePitch");
                        PlaybackController player = fragment.playbackController;
                        if (player != null) {
                            PlayerController track = player.currentItem != null ? player.player : null;
                            // only while the fragment is resumed
                            if (track != null && fragment.isResumed()) {
                                // Uses the same LoadedTrack cast as the speed case, with the same
                                // conversion executeBindings() applies to the pitch selector value.
                                float semitones = StringFormats.semitones(track.pitch);
                                PitchSelectorDialogFragment dialog = new PitchSelectorDialogFragment();
                                Bundle arguments = new Bundle();
                                arguments.putFloat("DIALOG_ARGUMENT_INITIAL_VALUE", semitones);
                                dialog.setArguments(arguments);
                                // The fixed tag names the dialog in the child fragment manager.
                                dialog.show(fragment.getChildFragmentManager(), "pitch_selector_dialog_fragment");
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
