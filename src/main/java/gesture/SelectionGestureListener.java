/*
 * Routes GestureDetector callbacks to one of several views or fragments, chosen by the kind number
 * given with the target at construction. Kind 0 passes single and double taps to a
 * DoubleTapImageButton's listeners. Kinds 1 and 2 toggle item selection in two setlist fragments'
 * RecyclerViews and open an ActionMode on long press. Kind 3 shows a pressed state on tap and
 * advances an AnimatedViewSwitcher on fling. Single taps of any other kind, plus kind 4's down,
 * scroll and fling, drive a MagicSelectorView. Each branch casts target to the type its kind
 * expects, so a mismatched pair throws ClassCastException on the first matching gesture.
 */
package gesture;

import analytics.MainRunnable;

import app.setlist.ActionModeCallback;
import app.setlist.SetlistFragment;

import app.ui.motion.AnimatedViewSwitcher;
import app.ui.motion.ViewBinder;

import logging.Logger;

import app.infra.PrefixedEditor;

import selection.SparseSelection;

import adapter.SelectionState;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.infra.ui.DoubleTapImageButton;
import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControlsButtonPager;
import net.ralvivik.riffstudio.player.ui.ValueSelectorView;

public final class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int kind;
    public final Object target;

    public SelectionGestureListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        switch (this.kind) {
            // The tap is consumed even when no single-tap listener is set, since true is returned
            // either way.
            case 0: {
                Logger.log("onSingleTapUp - onClick! - " + System.identityHashCode(e));
                DoubleTapImageButton button = (DoubleTapImageButton) this.target;
                View.OnClickListener listener = button.singleTapListener;
                if (listener != null) {
                    listener.onClick(button);
                    button.playSoundEffect(0);
                }
                return true;
            }
            // Taps toggle selection only while an action mode is open. With no action mode, a tap
            // on empty space or a tap on the pinned current item returns false.
            case 1: {
                SetlistFragment fragment = (SetlistFragment) this.target;
                ActionMode mode = fragment.actionMode;
                boolean tapped = false;
                if (mode != null) {
                    View child = fragment.binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        SelectionState adapter = fragment.setlistAdapter;
                        // getClass() throws NullPointerException here if recyclerView is null,
                        // before the position lookup runs.
                        fragment.binding.recyclerView.getClass();
                        int position = fragment.binding.recyclerView.getChildAdapterPosition(child);
                        // When the adapter is pinned, the item at currentPosition() is excluded
                        // from selection.
                        if (!(adapter.pinned && position == adapter.currentPosition())) {
                            selectAndRefresh(child, false);
                            tapped = true;
                        }
                    }
                }
                return tapped;
            }
            // Same gate as kind 1, but the toggle goes through toggleSelection, which replaces
            // rather than adds to the selection.
            case 2: {
                app.setlists.SetlistFragment fragment = (app.setlists.SetlistFragment) this.target;
                ActionMode mode = fragment.actionMode;
                boolean tapped = false;
                if (mode != null) {
                    View child = fragment.binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        SelectionState adapter = fragment.masterAdapter;
                        fragment.binding.recyclerView.getClass();
                        int position = fragment.binding.recyclerView.getChildAdapterPosition(child);
                        if (!(adapter.pinned && position == adapter.currentPosition())) {
                            toggleSelection(child, false);
                            tapped = true;
                        }
                    }
                }
                return tapped;
            }
            case 3: {
                AnimatedViewSwitcher switcher = (AnimatedViewSwitcher) this.target;
                Drawable background = switcher.getBackground();
                // Puts the background into the pressed state and hands the same drawable to the
                // posted MainRunnable. Returning false leaves the tap unconsumed.
                background.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                switcher.post(new MainRunnable(9, background));
                return false;
            }
            // Any kind other than 0 to 3 lands here, so target must be a MagicSelectorView. The
            // click happens only when interactionMode is 0 and a listener is bound, yet the tap is
            // consumed on every path.
            default: {
                MagicSelectorView magic = (MagicSelectorView) this.target;
                if (magic.interactionMode == 0) {
                    ViewBinder binder = magic.selectedValueListener;
                    if (binder != null) {
                        // The bound listener must be an events.ModeChangeListener whose target is
                        // a ValueSelectorView, or these casts throw.
                        View selector = (ValueSelectorView) ((events.ModeChangeListener) binder).target;
                        // Show a pressed ripple from the centre of the selector before clicking it
                        Drawable hw = selector.getBackground();
                        if (hw != null) {
                            hw.setHotspot(selector.getMeasuredWidth() / 2f, selector.getMeasuredHeight() / 2f);
                            hw.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                            // Resetting to an empty state right after the pressed one leaves the
                            // background unpressed by the time the click runs.
                            hw.setState(new int[0]);
                        }
                        selector.callOnClick();
                    }
                }
                return true;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.kind) {
            case 4: {
                int unitPadding = MagicSelectorView.unitPadding;
                MagicSelectorView magic = (MagicSelectorView) this.target;
                // Removing the queued snapRunnable keeps a pending snap from moving the list while
                // the finger is still dragging.
                magic.removeCallbacks(magic.snapRunnable);
                int mode = magic.interactionMode;
                // Only modes 0 and 3 call startInteraction; other modes keep their current state.
                if (mode == 0 || mode == 3) {
                    MagicSelectorView.startInteraction(magic);
                }
                // distanceY is the previous y minus the current y, so dragging up adds to the
                // offset, and the sum is truncated: 100 + 30.7 gives 130.
                int offset = (int) (distanceY + magic.scrollOffset);
                if (offset < 0) offset = 0;
                // Clamps to the range 0 to maxScrollOffset-1; for example, with maxScrollOffset
                // 500, an offset of 520 becomes 499.
                magic.updateScrollOffset(offset >= magic.maxScrollOffset ? magic.maxScrollOffset - 1 : offset);
                // A drag clears pendingSnap and sets flinging, the reverse of the values onFling
                // leaves.
                magic.pendingSnap = false;
                magic.flinging = true;
                magic.invalidate();
                return true;
            }
            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.kind) {
            // A long press works without an open action mode. It opens the multi-select action
            // mode if none exists, then toggles the pressed item with haptic feedback.
            case 1: {
                SetlistFragment fragment = (SetlistFragment) this.target;
                View child = fragment.binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    SelectionState adapter = fragment.setlistAdapter;
                    fragment.binding.recyclerView.getClass();
                    int position = fragment.binding.recyclerView.getChildAdapterPosition(child);
                    // The fixed item can't be selected
                    if (!(adapter.pinned && position == adapter.currentPosition()) && fragment.getActivity() != null) {
                        if (fragment.actionMode == null) {
                            fragment.actionMode = fragment.getActivity().startActionMode(new ActionModeCallback(fragment, 0));
                        }
                        selectAndRefresh(child, true);
                    }
                }
                return;
            }
            case 2: {
                app.setlists.SetlistFragment fragment = (app.setlists.SetlistFragment) this.target;
                View child = fragment.binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    SelectionState adapter = fragment.masterAdapter;
                    fragment.binding.recyclerView.getClass();
                    int position = fragment.binding.recyclerView.getChildAdapterPosition(child);
                    // Same rule as kind 1: the fixed item is skipped, and nothing happens while
                    // fragment.getActivity() is null.
                    if (!(adapter.pinned && position == adapter.currentPosition()) && fragment.getActivity() != null) {
                        if (fragment.actionMode == null) {
                            fragment.actionMode = fragment.getActivity().startActionMode(new ActionModeCallback(fragment, 1));
                        }
                        toggleSelection(child, true);
                    }
                }
                return;
            }
            default:
                super.onLongPress(e);
                return;
        }
    }

    /**
     * Multi-select toggle for kind 1, valid only when target is an app.setlist.SetlistFragment.
     * Unchecked items are deleted rather than set to false, so size() counts only checked items
     * and a size of 0 means the selection is empty.
     */
    public void selectAndRefresh(View itemView, boolean hapticFeedback) {
        SetlistFragment fragment = (SetlistFragment) this.target;
        fragment.binding.recyclerView.getClass();
        int position = fragment.binding.recyclerView.getChildAdapterPosition(itemView);
        SparseSelection sparseArray = fragment.setlistAdapter.selection;
        boolean checked = ((SparseBooleanArray) sparseArray.checkedItems).get(position, false);
        if (checked) {
            ((SparseBooleanArray) sparseArray.checkedItems).delete(position);
        } else {
            ((SparseBooleanArray) sparseArray.checkedItems).put(position, true);
        }
        ((SelectionState) sparseArray.adapter).notifyItemToggled(position);
        fragment.updateActionModeTitle();
        if (((SparseBooleanArray) fragment.setlistAdapter.selection.checkedItems).size() == 0) {
            fragment.finishActionMode();
        } else {
            // While items stay checked, the action mode is invalidated so it refreshes for the new
            // selection. actionMode must be non-null here, and both callers in this class check or
            // start it first.
            fragment.actionMode.invalidate();
        }
        if (hapticFeedback) {
            itemView.performHapticFeedback(0);
        }
    }

    /**
     * Single-select variant for kind 2. checked is read before clearSelection runs, so it tells
     * whether the tapped item was already the selected one.
     */
    public void toggleSelection(View itemView, boolean hapticFeedback) {
        app.setlists.SetlistFragment fragment = (app.setlists.SetlistFragment) this.target;
        fragment.binding.recyclerView.getClass();
        int position = fragment.binding.recyclerView.getChildAdapterPosition(itemView);
        boolean checked = ((SparseBooleanArray) fragment.masterAdapter.selection.checkedItems).get(position, false);
        // Single selection: tapping the selected item ends the action mode, any other item replaces it
        if (checked) {
            fragment.masterAdapter.clearSelection(true);
            ActionMode mode = fragment.actionMode;
            if (mode != null) {
                mode.finish();
            }
        } else {
            fragment.masterAdapter.clearSelection(true);
            // The map is read again after clearSelection(true), so the toggle acts on whatever
            // state clearing left.
            SparseSelection sparseArray = fragment.masterAdapter.selection;
            if (((SparseBooleanArray) sparseArray.checkedItems).get(position, false)) {
                ((SparseBooleanArray) sparseArray.checkedItems).delete(position);
            } else {
                ((SparseBooleanArray) sparseArray.checkedItems).put(position, true);
            }
            ((SelectionState) sparseArray.adapter).notifyItemToggled(position);
            // Only the new-selection branch sets a title, and it is the fixed playlist_action_mode
            // string.
            ActionMode mode = fragment.actionMode;
            if (mode != null) {
                mode.setTitle(fragment.getResources().getString(R.string.playlist_action_mode));
            }
        }
        if (hapticFeedback) {
            itemView.performHapticFeedback(0);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (this.kind) {
            case 4: {
                // A new touch stops any running fling and cancels the snap animation, so the list
                // halts where it is before a scroll or fling takes over. Returning false reports
                // the down event as unconsumed.
                MagicSelectorView magic = (MagicSelectorView) this.target;
                magic.scroller.abortAnimation();
                ValueAnimator animator = magic.snapAnimator;
                if (animator != null) {
                    animator.cancel();
                    magic.snapAnimator = null;
                }
                return false;
            }
            default:
                return super.onDown(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (this.kind) {
            case 0: {
                // Mirrors the single-tap branch but uses doubleTapListener; the double tap is
                // consumed even when no listener is set.
                Logger.log("onDoubleTap - onDoubleClick! - " + System.identityHashCode(e));
                DoubleTapImageButton button = (DoubleTapImageButton) this.target;
                View.OnClickListener listener = button.doubleTapListener;
                if (listener != null) {
                    listener.onClick(button);
                    button.playSoundEffect(0);
                }
                return true;
            }
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.kind) {
            case 3: {
                AnimatedViewSwitcher container = (AnimatedViewSwitcher) this.target;
                // A negative velocityY (an upward fling) picks the reversed animations. showNext
                // runs in both directions, so direction changes only the animation.
                boolean reverse = velocityY < 0f;
                AnimatedViewSwitcher.applyAnimations(container, reverse);
                container.showNext();
                // For the preference update, target must also be a PlayerControlsButtonPager.
                PlayerControlsButtonPager pager = (PlayerControlsButtonPager) container;
                if (pager.prefs != null) {
                    // Each fling adds one swipe and flips the order flag: count 3 with inverted
                    // false becomes 4 with true. The two edits are applied separately.
                    int count = pager.prefs.getInt("PREF_KEY_SWIPE_COUNT", 0);
                    boolean inverted = pager.prefs.getBoolean("PREF_KEY_ITEM_ORDER_INVERTED", false);
                    ((PrefixedEditor) pager.prefs.edit()).putInt("PREF_KEY_SWIPE_COUNT", count + 1).apply();
                    ((PrefixedEditor) pager.prefs.edit()).putBoolean("PREF_KEY_ITEM_ORDER_INVERTED", !inverted).apply();
                }
                return true;
            }
            case 4: {
                int unitPadding = MagicSelectorView.unitPadding;
                MagicSelectorView magic = (MagicSelectorView) this.target;
                magic.removeCallbacks(magic.snapRunnable);
                int mode = magic.interactionMode;
                if (mode == 0 || mode == 3) {
                    MagicSelectorView.startInteraction(magic);
                }
                // Fling the scroller opposite to the fling velocity, then snap the predicted
                // finalY to the nearest multiple of itemHeight.
                int dy = (int) -velocityY;
                // A running snap animation is cancelled before the new fling so that the two never
                // move the offset together.
                if (magic.snapAnimator != null) {
                    magic.snapAnimator.cancel();
                    magic.snapAnimator = null;
                }
                Scroller scroller = magic.scroller;
                // forceFinished stops any earlier fling, so fling() starts from scrollOffset with
                // no horizontal travel and a vertical bound of 0 to maxScrollOffset-1.
                scroller.forceFinished(true);
                scroller.fling(0, magic.scrollOffset, 0, dy, 0, 0, 0, magic.maxScrollOffset - 1);
                int finalY = scroller.getFinalY();
                // itemHeight must be non-zero, or the % throws ArithmeticException; a finalY that
                // is an exact multiple is kept as it is.
                if (finalY % magic.itemHeight != 0) {
                    int snapped = (int) (Math.floor(finalY / (float) magic.itemHeight) * magic.itemHeight);
                    int next = magic.itemHeight + snapped;
                    // Rounds to the nearer boundary, with ties going up. With itemHeight 100 and
                    // finalY 260, snapped is 200 and next is 300, and 60 >= 40 picks 300. A finalY
                    // of 240 picks 200, and 250 picks 300.
                    int adjusted = (finalY - snapped >= next - finalY) ? next : snapped;
                    scroller.setFinalY(adjusted);
                    // The duration is read only for the log line.
                    int duration = scroller.getDuration();
                    Logger.logf("Destiny is written: duration=%d, finalY=%d, effectiveFinal=%d", duration, finalY, adjusted);
                } else {
                    int duration = scroller.getDuration();
                    Logger.logf("Destiny is written: duration=%d, finalY=%d", duration, finalY);
                }
                // The fling leaves pendingSnap true and flinging false, the reverse of onScroll,
                // and requests a redraw.
                magic.pendingSnap = true;
                magic.invalidate();
                magic.flinging = false;
                magic.pendingSnap = true;
                return true;
            }
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
