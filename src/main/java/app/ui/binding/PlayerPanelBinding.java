/*
 * Binds the player panel to a PlayerViewState. setVariable registers the state in observable slot
 * 3, each property change reported through onFieldChange sets one dirty bit, and executeBindings
 * turns the collected bits into updates for the collapsed bar, the expanded layout, both metadata
 * displays, the background artwork and three included control pages. Click listeners on
 * rootLayout, menuButton and playPauseButton come back through handleClick, which drives the
 * bottom sheet state and playback through the fragment held by the state. Dirty flags are read and
 * written under the instance lock, and view work happens after the lock is released.
 */
package app.ui.binding;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import androidx.databinding.DataBindingComponent;
import app.dispatch.DialogWrapperListener;
import app.player.PlayerFragment;
import app.player.PlayerViewState;
import app.setlist2.Song;
import androidx.databinding.ViewDataBinding;
import callback.ClickHandler;
import callback.ClickListener;
import images.ImageLoader2;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackground;
import net.ralvivik.riffstudio.main.player.ui.PlayerBackgroundScrollView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.main.player.ui.StraightforwardViewPager;
import net.ralvivik.riffstudio.main.player.ui.waveform.TimeIndicatorBar;
import net.ralvivik.riffstudio.main.player.ui.waveform.WorkspacePager;
import net.ralvivik.riffstudio.player.ui.CollapsedMetadataDisplay;
import net.ralvivik.riffstudio.player.ui.ExpandedMetadataDisplay;
import playback.PlaybackController;
import livedata.PlaylistLiveData;

public final class PlayerPanelBinding extends PlayerFragmentBinding implements ClickHandler {

    /**
     * 18 binding slots; only slot 9 receives include entries, which are filled in the static
     * block.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(18);
    public static final SparseIntArray viewIds;
    /**
     * Song whose artwork key was compared last; executeBindings checks against it to decide
     * whether the background image must be loaded again.
     */
    public Song currentTrack;
    /**
     * -1 sets every bit; the constructor's invalidateAll replaces it with 0x8000, the bit that
     * every view mask includes.
     */
    public long dirtyFlags = -1L;
    public final ClickListener playPauseListener;
    public final ClickListener expandListener;
    public final ClickListener barListener;

    static {
        String[] layoutNames = {"layout_extended_player_controls_page_1", "layout_extended_player_controls_page_2",
                "layout_extended_player_controls_page_3"};
        // The included bindings land in slots 11, 12 and 13, which the constructor casts to
        // PitchSpeedBinding, PlayerControlsBinding and AbstractIconBarBinding.
        int[] indexes = {11, 12, 13};
        int[] layoutIds = {2131558474, 2131558475, 2131558476};
        // The three control pages are included inside the view pager at index 9
        ((String[][]) includedLayouts.layouts)[9] = layoutNames;
        ((int[][]) includedLayouts.indexes)[9] = indexes;
        ((int[][]) includedLayouts.layoutIds)[9] = layoutIds;
        viewIds = new SparseIntArray();
        // Views without binding expressions: slots 14 and 15 are Space views read only as locals,
        // and 16 and 17 go to the super constructor as the WorkspacePager and TimeIndicatorBar.
        viewIds.put(2131362442, 14);
        viewIds.put(2131362486, 15);
        viewIds.put(2131362498, 16);
        viewIds.put(2131362433, 17);
    }

    public PlayerPanelBinding(DataBindingComponent provider, View root) {
        this(provider, root, ViewDataBinding.mapBindings(provider, root, 18, includedLayouts, viewIds));
    }

    private PlayerPanelBinding(DataBindingComponent provider, View root, Object[] bindings) {
        // Each argument's slot index is fixed by the layout scan, so reordering them would hand
        // the wrong view to a field.
        super(provider, root, (RelativeLayout) bindings[3], (CollapsedMetadataDisplay) bindings[5], (PlayerControls) bindings[10], (ImageButton) bindings[6], (ConstraintLayout) bindings[7], (ExpandedMetadataDisplay) bindings[8], (PitchSpeedBinding) bindings[11], (PlayerControlsBinding) bindings[12], (AbstractIconBarBinding) bindings[13], (StraightforwardViewPager) bindings[9], (RelativeLayout) bindings[2], (ImageButton) bindings[4], (PlayerBackground) bindings[1], (FrameLayout) bindings[0], (TimeIndicatorBar) bindings[17], (WorkspacePager) bindings[16]);
        Space spacer = (Space) bindings[14];
        Space secondSpacer = (Space) bindings[15];
        this.rootLayout.setTag(null);
        this.collapsedMetadata.setTag(null);
        this.controls.setTag(null);
        this.menuButton.setTag(null);
        this.expandedLayout.setTag(null);
        this.expandedMetadata.setTag(null);
        ViewDataBinding included = this.pageOne;
        // setContainedBinding registers each included page as a child of this binding; the null
        // checks skip a page that the layout did not produce.
        if (included != null) {
            setContainedBinding(included);
        }
        included = this.pageTwo;
        if (included != null) {
            setContainedBinding(included);
        }
        included = this.pageThree;
        if (included != null) {
            setContainedBinding(included);
        }
        this.viewPager.setTag(null);
        this.bottomLayout.setTag(null);
        this.playPauseButton.setTag(null);
        this.background.setTag(null);
        this.backgroundFrame.setTag(null);
        this.setRootTag(root);
        // These ids are the callbackIds that handleClick switches on: 1 for rootLayout, 2 for
        // play/pause and 3 for menuButton.
        this.playPauseListener = new ClickListener(this, 2);
        this.expandListener = new ClickListener(this, 3);
        this.barListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    /**
     * A whole-object change (fieldId 0) on observable slot 1 sets bit 0x2; other property ids are
     * reported as unchanged.
     */
    public final boolean onChangeExpanded(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handleClick(int callbackId) {
        // Every branch needs a non-null view model and fragment and does nothing otherwise.
        if (callbackId != 1) {
            if (callbackId == 2) {
                PlayerViewState viewState = this.playerViewModel;
                if (viewState != null) {
                    PlayerFragment fragment = viewState.fragment;
                    if (fragment != null) {
                        fragment.analytics.track("cie_setlist_miniPlayerPlayPause");
                        PlaybackController controller = fragment.playbackController;
                        // The event is tracked even when no playback controller is attached; only
                        // the toggle is skipped.
                        if (controller != null) {
                            controller.togglePlayPause();
                        }
                    }
                }
            } else if (callbackId == 3) {
                PlayerViewState viewState = this.playerViewModel;
                if (viewState != null) {
                    PlayerFragment fragment = viewState.fragment;
                    if (fragment != null) {
                        // Toggles between sheet states 4 and 3: from 4 it moves to 3 and logs the
                        // expand event, and from any other state it moves to 4 and logs the
                        // collapse event.
                        if (((RiffStudioActivity) fragment.getActivity()).getPlayerBottomSheetState() == 4) {
                            fragment.analytics.track("cie_setlist_miniPlayerExpand");
                            ((RiffStudioActivity) fragment.getActivity()).setPlayerBottomSheetState(3);
                        } else {
                            fragment.analytics.track("cie_player_collapse");
                            ((RiffStudioActivity) fragment.getActivity()).setPlayerBottomSheetState(4);
                        }
                    }
                }
            }
        } else {
            PlayerViewState viewState = this.playerViewModel;
            if (viewState != null) {
                PlayerFragment fragment = viewState.fragment;
                // A tap on rootLayout only opens the sheet: from state 4 it moves to 3, and in any
                // other state the tap does nothing.
                if (fragment != null && ((RiffStudioActivity) fragment.getActivity()).getPlayerBottomSheetState() == 4) {
                    fragment.analytics.track("cie_setlist_miniPlayerBar");
                    ((RiffStudioActivity) fragment.getActivity()).setPlayerBottomSheetState(3);
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and clearing the flags in one locked step keeps any change flagged while this
            // method runs for the following pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once so every value below comes from the same view model; a null model leaves each
        // value at its zero default.
        PlayerViewState viewState = this.playerViewModel;
        int rotation;
        float collapsedAlpha;
        String artist;
        String title;
        int bottomPadding;
        int translationY;
        float expandedAlpha;
        int expandedVisible;
        int collapsedVisible;
        int playPauseIcon;
        Song song;
        // Each bit of the dirty flags stands for one changed property of the view model
        if ((0xfff8L & dirty) != 0L) {
            // Each value is recomputed only when its own bit, 0x8 (model replaced) or 0x8000
            // (invalidateAll) is set; bits 0x1 to 0x4 from the included pages fall outside 0xfff8
            // and skip this block.
            if ((dirty & 0x8208L) != 0L && viewState != null) {
                int status = viewState.playerStatus;
                // Statuses 2 and 3 pick one drawable and every other status picks the other;
                // without a model or the bit, the id stays 0.
                if (status != 3 && status != 2) {
                    playPauseIcon = 2131230970;
                } else {
                    playPauseIcon = 2131230974;
                }
            } else {
                playPauseIcon = 0;
            }
            // For example, volume 0.5 gives a rotation of 90 and 1.0 gives 180.
            rotation = (dirty & 0x9008L) != 0L && viewState != null ? Math.round(viewState.volume * 180.0F) : 0;
            // The bar fades over the first half of volume: 0 gives alpha 1, 0.25 gives 0.5, and
            // 0.5 or more gives 0.
            collapsedAlpha = (dirty & 0x8088L) != 0L && viewState != null ? Math.max(1.0F - Math.abs(viewState.volume) * 2.0F, 0.0F) : 0.0F;
            if ((dirty & 0x8c08L) != 0L && viewState != null) {
                // With an active song, an empty artist or title falls back to a string resource;
                // with no active song both are null.
                if (!viewState.isSongActive()) {
                    artist = null;
                } else {
                    PlaylistLiveData songData = viewState.activeSongLiveData;
                    if (!TextUtils.isEmpty(((Song) songData.getValue()).getArtist())) {
                        artist = ((Song) songData.getValue()).getArtist();
                    } else {
                        artist = viewState.resources.getString(2131952123);
                    }
                }
                if (viewState.isSongActive()) {
                    PlaylistLiveData songData = viewState.activeSongLiveData;
                    if (!TextUtils.isEmpty(((Song) songData.getValue()).getTitle())) {
                        title = ((Song) songData.getValue()).getTitle();
                    } else {
                        title = viewState.resources.getString(2131952125);
                    }
                } else {
                    title = null;
                }
            } else {
                artist = null;
                title = null;
            }
            // Also null when no song is active, so the background comparison below then sees a
            // null artwork key.
            song = (dirty & 0x8018L) != 0L && viewState != null && viewState.isSongActive() ? (Song) viewState.activeSongLiveData.getValue() : null;
            bottomPadding = (dirty & 0x8028L) != 0L && viewState != null ? viewState.audioSessionId : 0;
            // For example, volume 0.5 and audioSessionId 200 give a translation of 100; the cast
            // truncates toward zero.
            translationY = (dirty & 0x8048L) != 0L && viewState != null ? (int) (viewState.volume * viewState.audioSessionId) : 0;
            // The expanded metadata fades in over the second half: 0.5 or less gives 0, 0.75 gives
            // 0.5 and 1 gives 1.
            expandedAlpha = (dirty & 0xc008L) != 0L && viewState != null ? Math.min(Math.max(viewState.volume * 2.0F - 1.0F, 0.0F), 1.0F) : 0.0F;
            // expandedLayout shows for any volume except exactly 0 and the bar for any volume
            // except exactly 1, so both are visible at values in between.
            expandedVisible = (dirty & 0xa008L) != 0L && viewState != null && viewState.volume != 0.0F ? 1 : 0;
            collapsedVisible = (dirty & 0x8108L) != 0L && viewState != null && viewState.volume != 1.0F ? 1 : 0;
        } else {
            translationY = 0;
            expandedVisible = 0;
            playPauseIcon = 0;
            rotation = 0;
            song = null;
            collapsedVisible = 0;
            bottomPadding = 0;
            collapsedAlpha = 0.0F;
            artist = null;
            title = null;
            expandedAlpha = 0.0F;
        }
        // The SDK check guards view setters that exist from API level 11.
        if ((dirty & 0x8088L) != 0L && Build.VERSION.SDK_INT >= 11) {
            this.rootLayout.setAlpha(collapsedAlpha);
        }
        // Listeners are attached only on a full invalidation, because only invalidateAll sets
        // 0x8000.
        if ((dirty & 0x8000L) != 0L) {
            this.rootLayout.setOnClickListener(this.barListener);
            this.menuButton.setOnClickListener(this.expandListener);
            this.playPauseButton.setOnClickListener(this.playPauseListener);
        }
        if ((dirty & 0x8108L) != 0L) {
            // VISIBLE (0) or INVISIBLE (4), so the bar keeps its layout space while hidden.
            this.rootLayout.setVisibility(collapsedVisible != 0 ? 0 : 4);
        }
        if ((dirty & 0x8c08L) != 0L) {
            CollapsedMetadataDisplay collapsed = this.collapsedMetadata;
            // Nothing is written when both strings already match, so repeated binds do not restart
            // the animation.
            if (!Objects.equals(title, collapsed.title) || !Objects.equals(artist, collapsed.artist)) {
                boolean animate;
                // There is no animation while the display holds no text at all or is not on
                // screen; the text is then swapped in directly.
                if (collapsed.title == null && collapsed.artist == null || !collapsed.isShown()) {
                    animate = false;
                } else {
                    animate = true;
                }
                collapsed.title = title;
                collapsed.artist = artist;
                DualStatsBinding pages = collapsed.binding;
                // When animating, the texts go to the page that is not shown yet
                if ((!animate || collapsed.getCurrentView() != pages.detailFrame) && (animate || collapsed.getCurrentView() != pages.contentFrame)) {
                    pages.tertiaryText.setText(title);
                    pages.quaternaryText.setText(artist);
                } else {
                    pages.primaryText.setText(title);
                    pages.secondaryText.setText(artist);
                }
                if (animate) {
                    // showNext flips to the page just written, which brings the new text into
                    // view.
                    collapsed.showNext();
                }
            }
            ExpandedMetadataDisplay expanded = this.expandedMetadata;
            if (!Objects.equals(title, expanded.title) || !Objects.equals(artist, expanded.artist)) {
                boolean animate;
                if (expanded.title == null && expanded.artist == null || !expanded.isShown()) {
                    animate = false;
                } else {
                    animate = true;
                }
                expanded.title = title;
                expanded.artist = artist;
                DualLinearStatsBinding pages = expanded.binding;
                // The page choice mirrors the collapsed display: stats and statsName when
                // animating from details or updating content in place, and the detail texts
                // otherwise.
                if (animate && expanded.getCurrentView() == pages.details || !animate && expanded.getCurrentView() == pages.content) {
                    pages.stats.setText(title);
                    pages.statsName.setText(artist);
                } else {
                    pages.detailsStructure.setText(title);
                    pages.detailsName.setText(artist);
                }
                if (animate) {
                    expanded.showNext();
                }
            }
        }
        // Passing the model down lets the controls and each page bind on their own; the pages run
        // those bindings at the end of this method.
        if ((0x8008L & dirty) != 0L) {
            this.controls.setViewModel(viewState);
            this.pageOne.setPlayerViewModel(viewState);
            this.pageTwo.setPlayerViewModel(viewState);
            this.pageThree.setPlayerViewModel(viewState);
        }
        if ((dirty & 0x9008L) != 0L && Build.VERSION.SDK_INT >= 11) {
            this.menuButton.setRotation(rotation);
        }
        if ((0xa008L & dirty) != 0L) {
            this.expandedLayout.setVisibility(expandedVisible != 0 ? 0 : 4);
        }
        if ((0xc008L & dirty) != 0L && Build.VERSION.SDK_INT >= 11) {
            this.expandedMetadata.setAlpha(expandedAlpha);
        }
        if ((dirty & 0x8028L) != 0L) {
            View view = this.bottomLayout;
            float padding = bottomPadding;
            // Rounds to a pixel size, keeping nonzero values at least one pixel
            int rounded = (int) (0.5F + padding);
            // bottomPadding is an int, so for 0 and positive values the result equals it; -3 gives
            // (int)(-2.5) = -2.
            int paddingBottom = rounded != 0 ? rounded : padding == 0.0F ? 0 : padding > 0.0F ? 1 : -1;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
        if ((dirty & 0x8048L) != 0L && Build.VERSION.SDK_INT >= 11) {
            this.bottomLayout.setTranslationY(translationY);
        }
        if ((dirty & 0x8208L) != 0L) {
            this.playPauseButton.setImageResource(playPauseIcon);
        }
        // Bits 0x10, 0x8 or 0x8000 mean the active song may have changed.
        long songDirty = dirty & 0x8018L;
        if (songDirty != 0L) {
            DataBindingComponent services = this.mBindingComponent;
            PlayerBackground playerBackground = this.background;
            Song previousSong = this.currentTrack;
            int defaultValue = PlayerBackground.DEFAULT_VALUE;
            // Keys are read only from valid Realm objects, so a deleted or closed song counts as
            // having no artwork; equal keys leave the current image in place.
            if (!Objects.equals(song != null && io.realm.RealmObject.isValid(song) ? song.getArtworkKey() : null,
                    previousSong != null && io.realm.RealmObject.isValid(previousSong) ? previousSong.getArtworkKey() : null)) {
                PlayerBackgroundScrollView active = playerBackground.currentScrollView;
                ScrollPanelBinding backgroundBinding = playerBackground.binding;
                PlayerBackgroundScrollView first = backgroundBinding.leftScrollPanel;
                // The scroll panel that is not current becomes the primary one, and then the image
                // loader starts with a listener wrapping the background.
                playerBackground.primaryScrollView = active == first ? backgroundBinding.rightScrollPanel : first;
                ImageLoader2.load(services, song, new DialogWrapperListener(18, playerBackground));
            }
        }
        // currentTrack is updated even when the keys matched, so the next comparison is made
        // against the latest song.
        if (songDirty != 0L) {
            this.currentTrack = song;
        }
        // Runs the child bindings at once so the pages show the model passed to them above in this
        // same pass.
        executeBindingsOn(this.pageOne);
        executeBindingsOn(this.pageTwo);
        executeBindingsOn(this.pageThree);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in any included page also counts, since those pages are bound from within
        // executeBindings here.
        return this.pageOne.hasPendingBindings() || this.pageTwo.hasPendingBindings() || this.pageThree.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8000 on its own is enough, because every view mask in executeBindings includes it.
            this.dirtyFlags = 32768L;
        }
        // The pages are invalidated too, since their dirty state is kept apart from this binding's
        // flags.
        this.pageOne.invalidateAll();
        this.pageTwo.invalidateAll();
        this.pageThree.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 are the included pages, each handled by a single-bit helper; slot 3 is
        // the view model, whose property ids each map to one bit from 0x8 to 0x4000; unknown slots
        // and ids return false.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    PlayerViewState viewState = (PlayerViewState) object;
                    // fieldId 0 flags the whole model with 0x8, which every view mask includes, so
                    // every derived value is recomputed.
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x8L;
                        }
                    } else if (fieldId == 25) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x10L;
                        }
                    } else if (fieldId == 35) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x20L;
                        }
                    } else if (fieldId == 2) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x40L;
                        }
                    } else if (fieldId == 6) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x80L;
                        }
                    } else if (fieldId == 5) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x100L;
                        }
                    } else if (fieldId == 18) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x200L;
                        }
                    } else if (fieldId == 3) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x400L;
                        }
                    } else if (fieldId == 26) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x800L;
                        }
                    } else if (fieldId == 1) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x1000L;
                        }
                    } else if (fieldId == 8) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x2000L;
                        }
                    } else if (fieldId == 9) {
                        synchronized (this) {
                            this.dirtyFlags |= 0x4000L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
                PlayerControlsBinding page2 = (PlayerControlsBinding) object;
                return this.onChangePlayerState(fieldId);
            }
            AbstractIconBarBinding page3 = (AbstractIconBarBinding) object;
            return this.onChangeExpanded(fieldId);
        }
        PitchSpeedBinding page1 = (PitchSpeedBinding) object;
        return this.onChangeCurrentTrack(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        // variableId is not checked; any value is cast to PlayerViewState, so an object of another
        // type throws ClassCastException.
        PlayerViewState viewState = (PlayerViewState) object;
        // Registering in slot 3 routes the model's property changes to onFieldChange with
        // localFieldId 3; a null model unregisters the slot.
        this.updateRegistration(3, viewState);
        this.playerViewModel = viewState;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
        return true;
    }

    /**
     * A whole-object change on slot 0 sets bit 0x1.
     */
    public final boolean onChangeCurrentTrack(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * A whole-object change on slot 2 sets bit 0x4.
     */
    public final boolean onChangePlayerState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

}
