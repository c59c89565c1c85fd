/*
 * Connects a hover player layout's left, play/pause and right buttons to the HoverDelegateHolder
 * kept in progressModel. Setters and field-change callbacks only OR bits into mDirtyFlags and ask
 * for a rebind. executeBindings later takes those bits, clears them under the lock, and refreshes
 * only the icons whose bits are set. Clicks come back through three ClickListener instances tagged
 * 1, 2 and 3 into handleClick, which reaches the PlaybackController through the model's owner.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import callback.ClickHandler;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import hover.AppConfig;
import hover.HoverDelegateHolder;
import net.ralvivik.riffstudio.main.player.ui.HoverProgressView;
import net.ralvivik.riffstudio.player.hover.HoverPlayerFrameLayout;
import net.ralvivik.riffstudio.player.hover.HoverPlayerService;
import playback.PlaybackController;

public final class HoverPlayerControlsBinding extends AbstractHoverPlayerBinding implements ClickHandler {

    /**
     * Filled once in the static block and passed to mapBindings so that its single key lands in
     * slot 4 of the bindings array, which the constructor casts to HoverProgressView.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Each listener carries the id handleClick switches on; executeBindings attaches 1 to
     * leftButton, 2 to playPauseButton and 3 to rightButton.
     */
    public final ClickListener mCallback3;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    /**
     * Bits: 1 means the model was replaced or its field 0 changed, 2 field 23, 4 field 19, 8 field
     * 24, and 16 a full invalidation; outside the constructor it is read and written only inside
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362095, 4);
    }

    public HoverPlayerControlsBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, null, sViewsWithIds));
    }

    private HoverPlayerControlsBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (HoverPlayerFrameLayout) bindings[0], (HoverProgressView) bindings[4], (ImageView) bindings[2], (ImageButton) bindings[1], (ImageButton) bindings[3]);
        this.mDirtyFlags = -1;
        this.hoverView.setTag(null);
        this.playPauseButton.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        setRootTag(view);
        this.mCallback3 = new ClickListener(this, 3);
        this.mCallback1 = new ClickListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        // Leaves only bit 16 set, so the first executeBindings recomputes all three icons and
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * If the model, its owner or the player is null, the click does nothing, and the owner must be
     * a HoverPlayerService or the cast throws. The two seeks (ids 1 and 3) are followed by
     * updateProgress, but the play/pause toggle (id 2) is not, and any other id is ignored.
     */
    @Override
    public final void handleClick(int sourceId) {
        HoverPlayerService service;
        if (sourceId == 1) {
            HoverDelegateHolder holder = this.progressModel;
            if (holder != null) {
                AppConfig owner = holder.owner;
                if (owner != null) {
                    service = (HoverPlayerService) owner;
                    PlaybackController playbackController = service.player;
                    if (playbackController != null) {
                        playbackController.seekBackward();
                        service.updateProgress();
                    }
                }
            }
        } else if (sourceId == 2) {
            HoverDelegateHolder holder2 = this.progressModel;
            if (holder2 != null) {
                AppConfig owner2 = holder2.owner;
                if (owner2 != null) {
                    PlaybackController playbackController2 = ((HoverPlayerService) owner2).player;
                    if (playbackController2 != null) {
                        playbackController2.togglePlayPause();
                    }
                }
            }
        } else if (sourceId == 3) {
            HoverDelegateHolder holder3 = this.progressModel;
            if (holder3 != null) {
                AppConfig owner3 = holder3.owner;
                if (owner3 != null) {
                    HoverPlayerService service2 = (HoverPlayerService) owner3;
                    PlaybackController playbackController3 = service2.player;
                    if (playbackController3 != null) {
                        playbackController3.seekForward();
                        service2.updateProgress();
                    }
                }
            }
        }
    }

    /**
     * Taking and clearing the bits in one locked step keeps changes that arrive during the update
     * for the next pass. Each icon has a mask made of its own field bit plus bits 1 and 16: left
     * is 19 (16|2|1), play/pause 21 (16|4|1) and right 25 (16|8|1). For example, a field-19 change
     * sets 4; 4 & 21 is nonzero while 4 & 19 and 4 & 25 are zero, so only the play/pause icon is
     * reset.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int playIcon = 0;
        int leftIcon = 0;
        int rightIcon = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HoverDelegateHolder holder = this.progressModel;
        if ((31 & dirtyFlags) != 0) {
            if ((19 & dirtyFlags) != 0) {
                if (holder != null) {
                    leftIcon = 2131230936;
                } else {
                    leftIcon = 0;
                }
            }
            if ((21 & dirtyFlags) != 0) {
                if (holder != null) {
                    // With no model, all three icons stay 0 and are applied as 0.
                    if (holder.active) {
                        playIcon = 2131230971;
                    } else {
                        playIcon = 2131230976;
                    }
                }
            }
            if ((25 & dirtyFlags) != 0) {
                if (holder != null) {
                    rightIcon = 2131230937;
                } else {
                    rightIcon = 0;
                }
            }
        }
        // bit 16 is only set by invalidateAll, so listeners are attached once
        if ((dirtyFlags & 16) != 0) {
            this.playPauseButton.setOnClickListener(this.mCallback2);
            this.leftButton.setOnClickListener(this.mCallback1);
            this.rightButton.setOnClickListener(this.mCallback3);
        }
        if ((dirtyFlags & 21) != 0) {
            this.playPauseButton.setImageResource(playIcon);
        }
        if ((dirtyFlags & 19) != 0) {
            this.leftButton.setImageResource(leftIcon);
        }
        if ((dirtyFlags & 25) != 0) {
            this.rightButton.setImageResource(rightIcon);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Replaces the bits rather than ORing them; 16 alone matches every icon mask and the listener
     * check.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Handles only local field 0, the model registered in setProgressModel, where field ids 0, 19,
     * 23 and 24 set bits 1, 4, 2 and 8 and return true to ask for a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        HoverDelegateHolder state = (HoverDelegateHolder) obj;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 19:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 23:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 24:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Ignores variableId, so any value must be a HoverDelegateHolder or the cast throws.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        setProgressModel((HoverDelegateHolder) variable);
        return true;
    }

    /**
     * updateRegistration(0, ...) makes the new model's changes reach onFieldChange as local field
     * 0, and bit 1 lies in 19, 21 and 25, so all three icons are redone.
     */
    @Override
    public final void setProgressModel(HoverDelegateHolder ProgressModel) {
        updateRegistration(0, ProgressModel);
        this.progressModel = ProgressModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        requestRebind();
    }
}
