/*
 * Drives the repeat row, interface-mode row and two page buttons from one PlayerViewState, and
 * routes their taps into the player fragment. View-model changes set dirty bits in onFieldChange.
 * executeBindings consumes them under the lock and redraws only the views whose masks match; the
 * 0x20 pass from invalidateAll also attaches the four click listeners. handleClick reaches the
 * fragment through the view model and does nothing when either is null. The repeat tap updates the
 * playback controller and its scoped preference. The interface-mode tap writes the preference,
 * updates the view state, notifies fields 15 and 16, then syncs the controls, workspace pager and
 * looper.
 */
package app.ui.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ClickHandler;
import callback.ClickListener;
import net.ralvivik.riffstudio.infra.ui.IconLayout;
import playback.PlaybackController;
import app.player.PlayerFragment;
import app.player.PlayerViewState;
import app.infra.PrefixedEditor;

/**
 * Binds the repeat row, interface-mode row and two page buttons to one PlayerViewState. Dirty
 * bits: 0x1 is a new view model or field 0, 0x2 is field 21, 0x4 is field 20, 0x8 is field 16,
 * 0x10 is field 15, and 0x20 is listener setup from invalidateAll().
 */
public final class PlayerControlsBinding extends ViewDataBinding
        implements ClickHandler {
    // views
    public final IconLayout interfaceModeRow;
    /**
     * Slot 6. executeBindings gives it the id-4 listener, which moves the pager forward one page.
     */
    public final ImageButton scaleTextButton;
    public final ImageButton skipBackButton;
    public final IconLayout repeatRow;
    public final ImageView mboundView3;
    public final ImageView mboundView5;
    // variables
    public PlayerViewState mPlayerViewModel;
    // listeners
    public final ClickListener mskipBackListener;
    public final ClickListener mrepeatListener;
    public final ClickListener minterfaceModeListener;
    public final ClickListener mskipForwardListener;
    /**
     * Starts at -1, with all bits set, until the constructor's invalidateAll() replaces it with
     * 0x20.
     */
    public long mDirtyFlags = -1L;

    public PlayerControlsBinding(DataBindingComponent component, View view) {
        // Seven slots and no include map; slot 0 is the ConstraintLayout root, whose tag is
        // cleared like the rest.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, null));
    }
    private PlayerControlsBinding(DataBindingComponent component, View view, Object[] bindings) {
        // 1 is the number of observed local fields, used only by the view model at id 0.
        super(component, view, 1);
        this.interfaceModeRow = (IconLayout) bindings[4];
        this.scaleTextButton = (ImageButton) bindings[6];
        this.skipBackButton = (ImageButton) bindings[1];
        this.repeatRow = (IconLayout) bindings[2];
        this.interfaceModeRow.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.scaleTextButton.setTag(null);
        this.skipBackButton.setTag(null);
        this.repeatRow.setTag(null);
        setRootTag(view);
        // listeners
        mskipBackListener = new ClickListener(this, 1);
        mrepeatListener = new ClickListener(this, 2);
        minterfaceModeListener = new ClickListener(this, 3);
        // Ids 1 to 4 match the skip-back, repeat, interface-mode and skip-forward cases of
        // handleClick.
        mskipForwardListener = new ClickListener(this, 4);
        // Runs last, so the listeners exist before the 0x20 pass attaches them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed. 0x20 belongs to every mask in executeBindings(), so
                // the whole layout refreshes.
                mDirtyFlags = 0x20L;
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
        // Ignores variableId; any non-null value that is not a PlayerViewState throws
        // ClassCastException, and the result is always true.
        setPlayerViewModel((PlayerViewState) variable);
        return true;
    }

    public final void setPlayerViewModel(PlayerViewState PlayerViewModel) {
        // Observing the model as local field 0 routes its property changes to onFieldChange.
        // Setting 0x1 alone refreshes every data-driven view, because 0x1 is in all four masks.
        updateRegistration(0, PlayerViewModel);
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 34 is notified on this binding's own observers.
        notifyPropertyChanged(34);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModel((PlayerViewState) object, fieldId);
        }
        return false;
    }
    // marks the bindings that depend on the changed property as dirty
    private boolean onChangePlayerViewModel(PlayerViewState PlayerViewModel, int fieldId) {
        // A true result makes the framework request a rebind; unrecognized field ids return false
        // and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing together under the lock means changes made during the update
            // set new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PlayerViewState playerViewModel = mPlayerViewModel;
        String interfaceModeText = null;
        int interfaceModeIcon;
        String repeatModeText;
        int repeatModeIcon;

        if ((dirtyFlags & 0x3fL) != 0L) {
            if ((dirtyFlags & 0x23L) != 0L && playerViewModel != null) {
                // playerMode indexes the string array directly, so it must lie within the array's
                // bounds or this throws ArrayIndexOutOfBoundsException.
                repeatModeText = playerViewModel.resources.getStringArray(2130903043)[playerViewModel.playerMode];
            } else {
                repeatModeText = null;
            }
            if ((dirtyFlags & 0x29L) != 0L && playerViewModel != null) {
                // Interface mode 1 picks one string; every other value picks the other.
                int textId = playerViewModel.interfaceMode == 1 ? 2131951959 : 2131951958;
                interfaceModeText = playerViewModel.resources.getString(textId);
            }
            // The icon is chosen by interfaceMode == 0 and guarded by 0x31, whose data bit belongs
            // to field 15.
            interfaceModeIcon = (dirtyFlags & 0x31L) != 0L && playerViewModel != null
                    ? playerViewModel.interfaceMode == 0 ? 2131230992 : 2131230991 : 0;
            if ((dirtyFlags & 0x25L) != 0L && playerViewModel != null) {
                int repeatMode = playerViewModel.playerMode;
                // Modes 0, 1 and 3 each get their own icon; 2 and any other value share the last
                // one. Example: playerMode 2 fails all three tests and takes the final id.
                repeatModeIcon = repeatMode != 0 ? repeatMode != 1 ? repeatMode != 3
                        ? 2131230957 : 2131230956 : 2131230955 : 2131230954;
            } else {
                repeatModeIcon = 0;
            }
        } else {
            interfaceModeText = null;
            repeatModeText = null;
            repeatModeIcon = 0;
            interfaceModeIcon = 0;
        }
        // Listeners are attached only on the invalidateAll pass.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.interfaceModeRow.setOnClickListener(minterfaceModeListener);
            this.scaleTextButton.setOnClickListener(mskipForwardListener);
            this.skipBackButton.setOnClickListener(mskipBackListener);
            this.repeatRow.setOnClickListener(mrepeatListener);
        }
        // Example: a change to field 16 sets only 0x8. That hits 0x29 here but misses 0x25, 0x31
        // and 0x23, so only this subtitle is redrawn.
        if ((dirtyFlags & 0x29L) != 0L) {
            this.interfaceModeRow.setSubtitle(interfaceModeText);
        }
        if ((dirtyFlags & 0x25L) != 0L) {
            this.mboundView3.setImageResource(repeatModeIcon);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            this.mboundView5.setImageResource(interfaceModeIcon);
        }
        if ((dirtyFlags & 0x23L) != 0L) {
            this.repeatRow.setSubtitle(repeatModeText);
        }
    }

    @Override
    public final void handleClick(int sourceId) {
        // A null model or a null fragment makes every case do nothing.
        PlayerViewState playerViewModel = mPlayerViewModel;
        switch(sourceId) {
            case 1: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        ViewPager pager = fragment.binding.viewPager;
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    }
                }
                break;
            }
            case 2: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        PlaybackController player = fragment.playbackController;
                        if (player != null) {
                            // cycles 0 -> 1 -> 2 -> 3 -> 0
                            int nextMode = 1;
                            // Reads the controller's own playbackMode, not the view model's
                            // playerMode used for display.
                            int playbackMode = player.playbackMode;
                            if (playbackMode != 0) {
                                if (playbackMode != 1) {
                                    if (playbackMode != 2) {
                                        // Example: mode 3 fails all three tests and wraps to 0;
                                        // any unexpected value also resets to 0.
                                        nextMode = 0;
                                    } else {
                                        nextMode = 3;
                                    }
                                } else {
                                    nextMode = 2;
                                }
                            }
                            player.playbackMode = nextMode;
                            ((PrefixedEditor) player.riffPreferences.getScopedPreferences("LocalPlayer").edit())
                                    .putInt("PLAYBACK_MODE", nextMode).apply();
                            // The fragment refresh runs after both the field and the preference
                            // hold the new mode.
                            fragment.updatePlaybackState();
                            fragment.analytics.logEvent("cie_player_epcRepeat");
                        }
                    }
                }
                break;
            }
            case 3: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        int newMode = 0;
                        // Toggles: a current mode of 1 gives 0, and 0 or any other value gives 1.
                        if (fragment.settings.getInterfaceMode() != 1) {
                            newMode = 1;
                        }
                        fragment.settings.sharedPreferences.edit().putInt("INTERFACE_MODE", newMode).apply();
                        // newMode 1 is recorded as basic and 0 as advanced.
                        fragment.analytics.setProperty("playerInterfaceMode", newMode == 1 ? "basic" : "advanced");
                        PlayerViewState viewState = fragment.viewState;
                        viewState.interfaceMode = newMode;
                        // Fields 15 and 16 set bits 0x10 and 0x8 in any binding observing this
                        // view state, which redraws the interface-mode icon and subtitle.
                        viewState.notifyPropertyChanged(15);
                        viewState.notifyPropertyChanged(16);
                        // The mode is read back through settings rather than taken from newMode.
                        // The controls, pager, editing mode and looper are touched only when it
                        // differs from what the controls already show.
                        int interfaceMode = fragment.settings.getInterfaceMode();
                        if (interfaceMode != fragment.binding.controls.getInterfaceMode()) {
                            fragment.binding.controls.setInterfaceMode(interfaceMode);
                            fragment.binding.workspacePager.setInterfaceMode(interfaceMode);
                            fragment.clearEditingMode();
                            PlaybackController player = fragment.playbackController;
                            if (player != null) {
                                player.updateLooper();
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                if (playerViewModel != null) {
                    PlayerFragment fragment = playerViewModel.fragment;
                    if (fragment != null) {
                        ViewPager pager = fragment.binding.viewPager;
                        // Moves one page forward; this is the action wired to scaleTextButton.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
                break;
            }
        }
    }
}
