package gesture;

import analytics.MainRunnable;

import adapters.SelectionAdapter;

import app.setlist.ActionModeCallback;
import setlist.SetlistFragment;

import setlists.SetlistPickerFragment;

import app.ui.motion.AnimatedViewSwitcher;
import app.ui.motion.ViewBinder;

import logging.Logger;

import app.infra.PrefixedEditor;

import selection.SparseSelection;

import lists.SelectionState;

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

/**
 * Kinds of SelectionGestureListener moved here unchanged while no file in the build posts them:
 * 3 is posted by AnimatedViewSwitcher (PlayerControlsButtonPager) and 4 by MagicSelectorView; they
 * move back when those views join the build.
 */
final class SelectionGestureListenerAppKinds {

    // onSingleTapUp
    public boolean onSingleTapUp() {
        switch (this.kind) {
            case 3: {
                AnimatedViewSwitcher switcher = (AnimatedViewSwitcher) this.target;
                Drawable background = switcher.getBackground();
                background.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                // The pressed state is handed to the posted runnable, and returning false leaves
                // the tap unconsumed.
                switcher.post(new MainRunnable(9, background));
                return false;
            }
            default: {
                MagicSelectorView magic = (MagicSelectorView) this.target;
                // Clicks only in interaction mode 0, yet the tap is consumed in every mode.
                if (magic.interactionMode == 0) {
                    ViewBinder binder = magic.selectedValueListener;
                    if (binder != null) {
                        View selector = (ValueSelectorView) ((androidx.lifecycle.T_2) binder).w;
                        // Show a pressed ripple from the centre of the selector before clicking it
                        Drawable hw = selector.getBackground();
                        // A selector without a background is still clicked, just without the
                        // ripple.
                        if (hw != null) {
                            hw.setHotspot(selector.getMeasuredWidth() / 2f, selector.getMeasuredHeight() / 2f);
                            hw.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                            hw.setState(new int[0]);
                        }
                        selector.callOnClick();
                    }
                }
                return true;
            }
        }
    }

    // onScroll
    public boolean onScroll() {
        switch (this.kind) {
            case 4: {
                int unitPadding = MagicSelectorView.unitPadding;
                MagicSelectorView magic = (MagicSelectorView) this.target;
                // Drop any pending snap so it cannot fire mid-drag.
                magic.removeCallbacks(magic.snapRunnable);
                int mode = magic.interactionMode;
                // Modes 0 and 3 switch to dragging; other modes keep theirs.
                if (mode == 0 || mode == 3) {
                    MagicSelectorView.enterDragMode(magic);
                }
                // distanceY is positive when the finger moves up, so the offset grows; it is
                // clamped to 0 through maxScrollOffset - 1, e.g. 480 + 30 with max 500 becomes
                // 499.
                int offset = (int) (distanceY + magic.scrollOffset);
                if (offset < 0) offset = 0;
                magic.updateScrollOffset(offset >= magic.maxScrollOffset ? magic.maxScrollOffset - 1 : offset);
                // A drag clears pendingSnap; onFling sets it again.
                magic.pendingSnap = false;
                magic.flinging = true;
                magic.invalidate();
                return true;
            }
        }
    }

    // onDown
    public boolean onDown() {
        switch (this.kind) {
            case 4: {
                MagicSelectorView magic = (MagicSelectorView) this.target;
                // A touch stops an ongoing fling and any snap animation so the content stays under
                // the finger.
                magic.scroller.abortAnimation();
                ValueAnimator animator = magic.snapAnimator;
                if (animator != null) {
                    animator.cancel();
                    magic.snapAnimator = null;
                }
                return false;
            }
        }
    }

    // onFling
    public boolean onFling() {
        switch (this.kind) {
            case 3: {
                AnimatedViewSwitcher container = (AnimatedViewSwitcher) this.target;
                // An upward fling (negative velocityY) flips the animation direction; both
                // directions advance with showNext.
                boolean reverse = velocityY < 0f;
                AnimatedViewSwitcher.setFlipDirection(container, reverse);
                container.showNext();
                // Requires the target to be a PlayerControlsButtonPager, not just an
                // AnimatedViewSwitcher.
                PlayerControlsButtonPager pager = (PlayerControlsButtonPager) container;
                if (pager.prefs != null) {
                    // Each fling bumps the swipe count and toggles the stored order flag, via two
                    // separate edits; without prefs nothing is saved.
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
                    MagicSelectorView.enterDragMode(magic);
                }
                // Fling the scroller opposite to the fling velocity, then snap the predicted
                // finalY to the nearest multiple of itemHeight.
                int dy = (int) -velocityY;
                if (magic.snapAnimator != null) {
                    magic.snapAnimator.cancel();
                    magic.snapAnimator = null;
                }
                Scroller scroller = magic.scroller;
                scroller.forceFinished(true);
                // Same bounds as onScroll: 0 through maxScrollOffset - 1.
                scroller.fling(0, magic.scrollOffset, 0, dy, 0, 0, 0, magic.maxScrollOffset - 1);
                int finalY = scroller.getFinalY();
                // itemHeight must be non-zero or the modulo throws. With itemHeight 40, finalY 130
                // snaps to 120 and 145 to 160; an exact tie such as 140 goes to the next multiple.
                if (finalY % magic.itemHeight != 0) {
                    int snapped = (int) (Math.floor(finalY / (float) magic.itemHeight) * magic.itemHeight);
                    int next = magic.itemHeight + snapped;
                    int adjusted = (finalY - snapped >= next - finalY) ? next : snapped;
                    scroller.setFinalY(adjusted);
                    int duration = scroller.getDuration();
                    Logger.logf("Destiny is written: duration=%d, finalY=%d, effectiveFinal=%d", duration, finalY, adjusted);
                } else {
                    int duration = scroller.getDuration();
                    Logger.logf("Destiny is written: duration=%d, finalY=%d", duration, finalY);
                }
                magic.pendingSnap = true;
                magic.invalidate();
                magic.flinging = false;
                magic.pendingSnap = true;
                return true;
            }
        }
    }
}
