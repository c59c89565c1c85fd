/*
 * Binds a player-controls layout to a PlayerViewState. The constructor collects the views from
 * mapBindings, builds sixteen ClickListeners that each carry a case id, and requests a first
 * rebind. Clicks come back through handleClick, which reaches the PlayerFragment and its
 * PlaybackController through the view model and then acts on bookmarks, the looper, seeking or
 * playback. Observable changes reach onFieldChange, which sets one dirty bit per property.
 * executeBindings then takes and clears those bits under the lock and updates only the icons whose
 * masks they hit; it attaches listeners only when bit 32 is set.
 */
package app.ui.binding;

import java.util.UUID;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import androidx.databinding.ViewDataBinding;
import callback.ClickHandler;
import callback.ClickListener;
import androidx.databinding.DataBindingComponent;
import app.valueinput.ValueInputDialogFragment;
import androidx.fragment.app.FragmentManager;
import app.dispatch.StringFormats;
import logging.Logger;
import app.measurement.MeasurementTask;
import net.ralvivik.riffstudio.infra.ui.DoubleTapImageButton;
import net.ralvivik.riffstudio.infra.ui.ImageButtonWithUpsell;
import net.ralvivik.riffstudio.main.player.ui.PlayerControlsButtonPager;
import playback.Bookmark;
import playback.LooperInfo;
import playback.PlaybackController;
import playback.PlayerController;
import app.player.PlayerFragment;
import app.player.PlayerViewState;
import items.SongItem;
import preferences.PreferenceStore;
import store.ReferrerSink;

public final class PlayerControlsBinding3 extends PlayerControlsBinding2 implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so that every bit is set, and the first executeBindings computes all four icons
     * and attaches every listener.
     */
    public long mDirtyFlags = -1L;
    /**
     * Each listener is built once in the constructor with this handler and the handleClick case id
     * it runs. executeBindings attaches it to a button whenever bit 32 is set.
     */
    public final ClickListener mOnLoopToggleListener;
    public final ClickListener mOnPlayPauseListener;
    public final ClickListener mOnRenameBookmarkListener;
    public final ClickListener mOnDeleteBookmarkListener;
    public final ClickListener mOnAbToggleListener;
    public final ClickListener mOnQuickJumpListener;
    public final ClickListener mOnNextBookmarkListener;
    public final ClickListener mOnPreviousBookmarkListener;
    public final ClickListener mOnSeekForwardListener;
    public final ClickListener mOnSeekBackwardListener;
    public final ClickListener mOnAddBookmarkListener;
    public final ClickListener mOnCloseListener;
    public final ClickListener mOnBookmarkSelectListener;
    public final ClickListener mOnLooperListener;
    public final ClickListener mOnImmediatePrevBookmarkListener;
    public final ClickListener mOnSelectToggleListener;

    // Views that carry an id but are not bound, mapped to their slot in the bindings array
    static {
        sViewsWithIds.put(2131362121, 16);
        sViewsWithIds.put(2131362120, 17);
        sViewsWithIds.put(2131362122, 18);
        sViewsWithIds.put(2131362302, 19);
        sViewsWithIds.put(2131362303, 20);
        sViewsWithIds.put(2131362301, 21);
    }

    public PlayerControlsBinding3(DataBindingComponent serviceModule, View view) {
        // Asks mapBindings for 22 slots with no included layouts. Slots 0 to 15 hold the bound
        // views, and slots 16 to 21 come from sViewsWithIds.
        this(serviceModule, view, ViewDataBinding.mapBindings(serviceModule, view, 22, null, sViewsWithIds));
    }

    // Receives the views collected by mapBindings, indexed by binding slot
    private PlayerControlsBinding3(DataBindingComponent serviceModule, View view, Object[] v) {
        // The casts must follow the parameter order of PlayerControlsBinding2's constructor. Slot
        // 0 is the root ConstraintLayout, and slots 16 to 21 are the views without bindings.
        super(serviceModule, view, (ImageButtonWithUpsell)v[4], (ImageButton)v[13], (ImageButtonWithUpsell)v[12], (ImageButton)v[1], (ImageButton)v[15], (ImageButton)v[14], (ImageButton)v[2], (ImageButton)v[7], (ImageButton)v[3], (PlayerControlsButtonPager)v[17], (LinearLayout)v[16], (View)v[18], (ImageButton)v[5], (ImageButton)v[9], (ImageButton)v[11], (ConstraintLayout)v[0], (DoubleTapImageButton)v[10], (PlayerControlsButtonPager)v[21], (LinearLayout)v[19], (View)v[20], (ImageButton)v[6], (ImageButton)v[8]);
        // Clears the layout tag that mapBindings used to locate each bound view. setRootTag then
        // tags the root view with this binding.
        mRepeatUpsellButton.setTag(null);
        mRepeatButton.setTag(null);
        mShuffleUpsellButton.setTag(null);
        mShuffleButton.setTag(null);
        mPreviousButton.setTag(null);
        mPlayPauseButton.setTag(null);
        mBookmarkSelectButton.setTag(null);
        mStopButton.setTag(null);
        mRewindButton.setTag(null);
        mFastForwardButton.setTag(null);
        mCloseButton.setTag(null);
        mOptionsButton.setTag(null);
        mRootLayout.setTag(null);
        mDoubleTapButton.setTag(null);
        mSettingsButton.setTag(null);
        mHelpButton.setTag(null);
        setRootTag(view);
        // The number given to each listener is the case handleClick switches on. For example, 9
        // moves the edited bookmark later and 5 moves it earlier.
        mOnLoopToggleListener = new ClickListener(this, 9);
        mOnPlayPauseListener = new ClickListener(this, 7);
        mOnRenameBookmarkListener = new ClickListener(this, 15);
        mOnDeleteBookmarkListener = new ClickListener(this, 5);
        mOnAbToggleListener = new ClickListener(this, 13);
        mOnQuickJumpListener = new ClickListener(this, 3);
        mOnNextBookmarkListener = new ClickListener(this, 12);
        mOnPreviousBookmarkListener = new ClickListener(this, 10);
        mOnSeekForwardListener = new ClickListener(this, 8);
        mOnSeekBackwardListener = new ClickListener(this, 6);
        mOnAddBookmarkListener = new ClickListener(this, 4);
        mOnCloseListener = new ClickListener(this, 16);
        mOnBookmarkSelectListener = new ClickListener(this, 2);
        mOnLooperListener = new ClickListener(this, 14);
        mOnImmediatePrevBookmarkListener = new ClickListener(this, 11);
        mOnSelectToggleListener = new ClickListener(this, 1);
        // Schedules the first executeBindings, which binds everything because mDirtyFlags starts
        // at -1.
        requestRebind();
    }

    @Override
    public void handleClick(int i) {
        switch (i) {
            // Moves the bookmark being edited one step later, then refreshes the offset. This needs
            // a non-null editingBookmarkId.
            case 9: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                String s = fragment.editingBookmarkId;
                if(s != null) {
                    PlaybackController playbackController = fragment.playbackController;
                    if(playbackController != null) {
                        playbackController.moveBookmark(s, true);
                        fragment.updatePlaybackOffset();
                    }
                }
            }
            break;
            }
            // Tracks the analytics event before the controller check, so the event is recorded
            // even when no controller is attached. Then it toggles play and pause.
            case 7: {
            PlayerFragment playerFragment = null;
            PlayerViewState playerViewState = mViewModel;
            if(playerViewState != null) playerFragment = playerViewState.fragment;
            if(playerFragment != null) {
                playerFragment.analytics.track("cie_player_playPause");
                PlaybackController playbackController = playerFragment.playbackController;
                if(playbackController != null) {
                    playbackController.togglePlayPause();
                }
            }
            break;
            }
            // Finds the edited bookmark by a linear scan of getBookmarks that compares uuid. It
            // then opens a value-input dialog in the fragment's child FragmentManager, with the
            // bookmark id and current name as arguments.
            case 15: {
            PlayerViewState playerViewState = mViewModel;
            PlayerFragment playerFragment = null;
            if(playerViewState != null) playerFragment = playerViewState.fragment;
            Bookmark bookmark = null;
            if(playerFragment != null) {
                if (playerFragment.editingBookmarkId != null) {
                    PlaybackController playbackController = playerFragment.playbackController;
                    // This break leaves the whole switch, not only this if, so nothing else runs
                    // when the controller is missing.
                    if(playbackController == null) break;
                    for (Bookmark candidate : (ArrayList<Bookmark>) playbackController.getBookmarks()) {
                        if(candidate.uuid.equals(playerFragment.editingBookmarkId)) {
                            bookmark = candidate;
                            break;
                        }
                    }
                    // No dialog opens when the edited id matches no bookmark in the list.
                    if(bookmark != null) {
                        FragmentManager fragmentHost = playerFragment.getChildFragmentManager();
                        Bundle arguments = new Bundle();
                        arguments.putString("ARG_BOOKMARK_ID", bookmark.uuid);
                        arguments.putString("ARG_CURRENT_NAME", bookmark.name);
                        ValueInputDialogFragment renameBookmarkDialog = new ValueInputDialogFragment();
                        renameBookmarkDialog.setArguments(arguments);
                        renameBookmarkDialog.show(fragmentHost, "RenameBookmarkDialog");
                    }
                }
            }
            break;
            }
            // Counterpart of case 9. It moves the edited bookmark one step earlier, then refreshes the offset.
            case 5: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                String s = fragment.editingBookmarkId;
                if(s != null) {
                    PlaybackController playbackController = fragment.playbackController;
                    if(playbackController != null) {
                        playbackController.moveBookmark(s, false);
                        fragment.updatePlaybackOffset();
                    }
                }
            }
            break;
            }
            // Records the event and then toggles the looper through the controller, whichever way
            // the isActive check goes.
            case 13: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                PlaybackController playbackController = fragment.playbackController;
                if(playbackController != null) {
                    fragment.analytics.track("cie_player_ab");
                    if(((LooperInfo) playbackController.looper.target).isActive()) {
                        fragment.playbackController.toggleLooper();
                    } else {
                        PlaybackController playbackController2 = fragment.playbackController;
                        if(playbackController2 == null) break;
                        playbackController2.toggleLooper();
                    }
                }
            }
            break;
            }
            // Seeks only while StringFormats.isPlayingOrPaused accepts the controller state. It
            // goes to the looper start if one is set, and otherwise to the bookmark under the
            // fixed key if byUuid holds it.
            case 3: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                fragment.analytics.track("cie_player_quickJump");
                PlaybackController playbackController = fragment.playbackController;
                if(playbackController != null) {
                    if (StringFormats.isPlayingOrPaused(playbackController.state)) {
                        Bookmark bookmark2 = ((LooperInfo) playbackController.looper.target).start;
                        boolean hasStart = !(bookmark2 == null);
                        PlayerController playerController = playbackController.player;
                        if(hasStart) {
                            playerController.seekTo(bookmark2.position);
                        } else {
                            // Fall back to the bookmark stored under this fixed key
                            ReferrerSink bookmarks = playbackController.bookmarks;
                            if (((ArrayMap) bookmarks.byUuid).containsKey("36a0f648-313d-476b-a09a-4ec594a82be1")) {
                                playerController.seekTo(((Bookmark) ((ArrayMap) bookmarks.byUuid).get("36a0f648-313d-476b-a09a-4ec594a82be1")).position);
                            }
                        }
                    }
                    // Runs whenever a controller exists, even when the state check above skipped
                    // the seek.
                    fragment.updateWaveformPosition();
                }
            }
            break;
            }
            // Adds a bookmark at the current player position, unless byPosition already has one at
            // exactly that position. In that case nothing is added.
            case 4: {
            PlayerFragment fragment = null;
            PlayerViewState playerViewState = mViewModel;
            if(playerViewState != null) fragment = playerViewState.fragment;
            if (fragment != null) {
                PlaybackController playbackController = fragment.playbackController;
                if(playbackController != null) {
                    long l3 = playbackController.player.getPosition();
                    ReferrerSink bookmarks = playbackController.bookmarks;
                    TreeMap byPosition = (TreeMap) bookmarks.byPosition;
                    if (!byPosition.containsKey(l3)) {
                        String uuid = UUID.randomUUID().toString();
                        // The name comes from a string resource formatted with the count plus one.
                        // With two bookmarks already stored, the new one gets the number 3.
                        int size = byPosition.size() + 1;
                        String string = ((Context) bookmarks.context).getString(2131951662, Integer.valueOf(size));
                        Bookmark bookmark3 = new Bookmark(0, l3, uuid, string);
                        ((ArrayMap) bookmarks.byUuid).put(uuid, bookmark3);
                        byPosition.put(l3, bookmark3);
                        bookmarks.addBookmark(bookmark3, 0);
                    }
                }
            }
            break;
            }
            // If a loop is active, it is cleared by replacing the target with a new no-argument
            // LooperInfo. Otherwise a loop is built between two bookmarks around the position.
            // updateLooper runs after either branch.
            case 14: {
            PlayerFragment playerFragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) playerFragment = viewModel.fragment;
            if(playerFragment != null) {
                playerFragment.analytics.track("cie_player_advancedModeLooper");
                PlaybackController controller = playerFragment.playbackController;
                if(controller != null) {
                    MeasurementTask looper = controller.looper;
                    if(((LooperInfo) looper.target).isActive()) {
                        looper.target = new LooperInfo();
                    } else {
                        // Loop from the bookmark at or before the position up to the next one
                        PlaybackController owner = (PlaybackController) looper.payload;
                        long position = owner.player.getPosition();
                        ReferrerSink target = owner.bookmarks;
                        // An exact hit in byPosition is used as the start. Otherwise
                        // findByPosition supplies it.
                        Bookmark bookmark = (Bookmark) ((TreeMap) target.byPosition).get(position);
                        if (bookmark == null) {
                            bookmark = target.findByPosition(position);
                        }
                        Bookmark bookmark2;
                        // Sort order 0 takes the next entry from byPosition, and any other value
                        // takes the next one from byEndPosition. When no entry lies after the
                        // position, target.last is used.
                        if (((PreferenceStore) target.preferences).getSortOrder() == 0) {
                            final Map.Entry follows = ((TreeMap) target.byPosition).higherEntry(position);
                            if(follows != null) {
                                bookmark2 = (Bookmark) follows.getValue();
                            } else {
                                bookmark2 = (Bookmark) target.last;
                            }
                        } else {
                            final Map.Entry follows = ((TreeMap) target.byEndPosition).higherEntry(position);
                            if(follows != null) {
                                bookmark2 = (Bookmark) follows.getValue();
                            } else {
                                bookmark2 = (Bookmark) target.last;
                            }
                        }
                        // The loop is set only when both ends exist and the start lies strictly
                        // before the end. Example: bookmarks at 1000 and 5000, position 3000, sort
                        // order 0. higherEntry gives 5000, and if the start is 1000 the loop spans
                        // 1000 to 5000. If the end falls back to the same bookmark as the start,
                        // 1000 < 1000 fails and nothing changes.
                        if (bookmark != null && bookmark2 != null && bookmark.position < bookmark2.position) {
                            looper.target = new LooperInfo(bookmark, bookmark2, ((SongItem) owner.currentItem).duration);
                            looper.onStateChanged(owner.state);
                        }
                    }
                    controller.updateLooper();
                }
            }
            break;
            }
            // Seeks to whatever findByPosition returns for the unshifted current position. When it
            // returns null, this case only refreshes the offset.
            case 11: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                PlaybackController playbackController = fragment.playbackController;
                if(playbackController != null) {
                    Logger.log("jumpToImmediatelyPrevBookmark");
                    long positionMs = playbackController.player.getPosition();
                    Bookmark bookmark = playbackController.bookmarks.findByPosition(positionMs);
                    if (bookmark != null) {
                        Logger.log("jumpToImmediatelyPrevBookmark - currentPosition=%d, immediatelyPrevBookmark.position=%d", Long.valueOf(positionMs), Long.valueOf(bookmark.position));
                        playbackController.seekTo(bookmark.position);
                    }
                    fragment.updatePlaybackOffset();
                }
            }
            break;
            }
            // Seeks backward through the controller and then refreshes the waveform. Case 8 is the
            // forward counterpart.
            case 6: {
            PlayerFragment playerFragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) playerFragment = viewModel.fragment;
            if(playerFragment != null) {
                playerFragment.analytics.track("cie_player_seekBackwards");
                PlaybackController controller = playerFragment.playbackController;
                if(controller != null) {
                    controller.seekBackward();
                    playerFragment.updateWaveformPosition();
                }
            }
            break;
            }
            // Deletes the bookmark being edited through bookmarks.removeBookmark, which posts its
            // removal, then leaves editing mode.
            case 1: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                String s = fragment.editingBookmarkId;
                if(s != null) {
                    PlaybackController playbackController = fragment.playbackController;
                    if(playbackController != null) {
                        playbackController.bookmarks.removeBookmark(s, true);
                        fragment.clearEditingMode();
                    }
                }
            }
            break;
            }
            // higherEntry returns only keys strictly greater than the position, so a bookmark
            // exactly at the position is skipped. With bookmarks at 1000 and 5000 and the position
            // at 1000, it seeks to 5000. At 5000 or beyond, no entry is higher and sink.last is
            // used.
            case 12: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                PlaybackController controller = fragment.playbackController;
                if(controller != null) {
                    Bookmark bookmark = null;
                    long positionMs = controller.player.getPosition();
                    ReferrerSink sink = controller.bookmarks;
                    if (((PreferenceStore) sink.preferences).getSortOrder() == 0) {
                        final Map.Entry follows = ((TreeMap) sink.byPosition).higherEntry(positionMs);
                        if(follows != null) {
                            bookmark = (Bookmark) follows.getValue();
                        } else {
                            bookmark = (Bookmark) sink.last;
                        }
                    } else {
                        final Map.Entry follows = ((TreeMap) sink.byEndPosition).higherEntry(positionMs);
                        if(follows != null) {
                            bookmark = (Bookmark) follows.getValue();
                        } else {
                            bookmark = (Bookmark) sink.last;
                        }
                    }
                    if(bookmark != null) {
                        controller.seekTo(bookmark.position);
                    }
                    fragment.updatePlaybackOffset();
                }
            }
            break;
            }
            // Calls findByPosition with the position plus one, then again with the found
            // bookmark's position, and seeks to the second result. Case 11 instead makes one
            // lookup from the unshifted position.
            case 10: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                PlaybackController playbackController = fragment.playbackController;
                if(playbackController != null) {
                    Logger.log("jumpToPrevBookmark");
                    long l4 = playbackController.player.getPosition();
                    ReferrerSink bookmarkManager2 = playbackController.bookmarks;
                    Bookmark bookmark3 = bookmarkManager2.findByPosition(1L + l4);
                    Bookmark bookmark2 = null;
                    if(bookmark3 != null) {
                        Logger.log("jumpToPrevBookmark - currentPosition=%d, immediatelyPrevBookmark.position=%d", Long.valueOf(l4), Long.valueOf(bookmark3.position));
                        long l1 = bookmark3.position;
                        bookmark2 = bookmarkManager2.findByPosition(l1);
                    }
                    // If either lookup returns null there is no seek, but the offset is still
                    // refreshed.
                    if(bookmark2 != null) {
                        Logger.log("jumpToPrevBookmark - currentPosition=%d, prevBookmark.position=%d", Long.valueOf(l4), Long.valueOf(bookmark2.position));
                        playbackController.seekTo(bookmark2.position);
                    }
                    fragment.updatePlaybackOffset();
                }
            }
            break;
            }
            // Leaves editing mode without touching the controller.
            case 16: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                fragment.clearEditingMode();
            }
            break;
            }
            // Seeks to the edited bookmark, found by uuid in byUuid. The offset is refreshed even
            // when the id matches nothing.
            case 2: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                String s = fragment.editingBookmarkId;
                if(s != null) {
                    PlaybackController playbackController = fragment.playbackController;
                    if(playbackController != null) {
                        Bookmark bookmark = (Bookmark) ((ArrayMap) playbackController.bookmarks.byUuid).get(s);
                        if(bookmark != null) {
                            playbackController.seekTo(bookmark.position);
                        }
                        fragment.updatePlaybackOffset();
                    }
                }
            }
            break;
            }
            case 8: {
            PlayerFragment fragment = null;
            PlayerViewState viewModel = mViewModel;
            if(viewModel != null) fragment = viewModel.fragment;
            if(fragment != null) {
                fragment.analytics.track("cie_player_seekForwards");
                PlaybackController controller = fragment.playbackController;
                if(controller != null) {
                    controller.seekForward();
                    fragment.updateWaveformPosition();
                }
            }
            break;
            }
            default:
            break;
        }
    }

    @Override
    public void executeBindings() {
        final long l;
        final int i0;
        final int i1;
        final int i2;
        final int i3;
        synchronized (this) {
            l = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PlayerViewState viewModel = this.mViewModel;
        // Each icon is only recomputed when one of its dirty bits is set
        if ((l & 63L) != 0L) {
            // Mask 41 covers bits 1, 8 and 32. One icon is chosen when the loop has neither start
            // nor end, and otherwise one of two icons by isActive.
            if ((l & 41L) != 0L && viewModel != null) {
                final LooperInfo looperInfo = viewModel.looperInfo;
                if (looperInfo != null && (looperInfo.start != null || looperInfo.end != null)) {
                    if(looperInfo.isActive()) {
                        i0 = 2131230944;
                    } else {
                        i0 = 2131230945;
                    }
                } else {
                    i0 = 2131230943;
                }
            } else {
                i0 = 0;
            }
            // Mask 49 covers bits 1, 16 and 32. The icon depends only on whether the looper is
            // active.
            if ((l & 49L) != 0L && viewModel != null) {
                final LooperInfo looperInfo = viewModel.looperInfo;
                if(looperInfo != null && looperInfo.isActive()) {
                    i1 = 2131230900;
                } else {
                    i1 = 2131230899;
                }
            } else {
                i1 = 0;
            }
            // Mask 35 covers bits 1, 2 and 32. The icon depends on whether a loop start is set.
            if ((l & 35L) != 0L && viewModel != null) {
                final LooperInfo looperInfo = viewModel.looperInfo;
                if(looperInfo != null && looperInfo.start != null) {
                    i2 = 2131230978;
                } else {
                    i2 = 2131230979;
                }
            } else {
                i2 = 0;
            }
            // Mask 37 covers bits 1, 4 and 32. A playerStatus of 2 or 3 picks one icon, and every
            // other value picks the other.
            if ((l & 37L) != 0L && viewModel != null) {
                final int value = viewModel.playerStatus;
                if (value == 3 || value == 2) {
                    i3 = 2131230976;
                } else {
                    i3 = 2131230971;
                }
            } else {
                i3 = 0;
            }
        } else {
            // With no bit in 63 set, every id stays 0 and none of the setImageResource calls below
            // run, because each of their masks lies within 63.
            i3 = 0;
            i0 = 0;
            i1 = 0;
            i2 = 0;
        }
        // Bit 32 is set only by invalidateAll and by the initial -1. Listeners are therefore
        // attached on the first pass and after each invalidateAll, not on every property change.
        if ((l & 32L) != 0L) {
            mRepeatUpsellButton.setOnClickListener(mOnAddBookmarkListener);
            mRepeatButton.setOnClickListener(mOnLooperListener);
            mShuffleUpsellButton.setOnClickListener(mOnAbToggleListener);
            mShuffleButton.setOnClickListener(mOnSelectToggleListener);
            mPreviousButton.setOnClickListener(mOnCloseListener);
            mPlayPauseButton.setOnClickListener(mOnRenameBookmarkListener);
            mBookmarkSelectButton.setOnClickListener(mOnBookmarkSelectListener);
            mStopButton.setOnClickListener(mOnPlayPauseListener);
            mRewindButton.setOnClickListener(mOnQuickJumpListener);
            mFastForwardButton.setOnClickListener(mOnDeleteBookmarkListener);
            mCloseButton.setOnClickListener(mOnLoopToggleListener);
            mOptionsButton.setOnClickListener(mOnNextBookmarkListener);
            // The double-tap button gets one listener through setOnDoubleTapListener (case 10) and
            // one through setOnSingleTapListener (case 11).
            mDoubleTapButton.setOnDoubleTapListener(mOnPreviousBookmarkListener);
            mDoubleTapButton.setOnSingleTapListener(mOnImmediatePrevBookmarkListener);
            mSettingsButton.setOnClickListener(mOnSeekBackwardListener);
            mHelpButton.setOnClickListener(mOnSeekForwardListener);
        }
        // Example: onFieldChange with state 4 sets bit 16, and 16 & 49 is non-zero, so in that
        // pass only this image is updated.
        if ((l & 49L) != 0L) {
            mRepeatButton.setImageResource(i1);
        }
        if ((l & 41L) != 0L) {
            mShuffleUpsellButton.setImageResource(i0);
        }
        if ((l & 37L) != 0L) {
            mStopButton.setImageResource(i3);
        }
        if ((l & 35L) != 0L) {
            mRewindButton.setImageResource(i2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object observable, int state) {
        boolean result = false;
        if(fieldId != 0) {
            return false;
        }
        PlayerViewState viewModel = (PlayerViewState)observable;
        if(state == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
        } else if(state == 22) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
        } else if(state == 7) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
        } else if(state == 14) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
        } else {
            if(state != 4) {
                return result;
            }
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        setViewModel((PlayerViewState)variable);
        return true;
    }

    @Override
    public void setViewModel( PlayerViewState viewModel) {
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 1;
        }
        notifyPropertyChanged(34);
        executePendingBindings();
    }

}
