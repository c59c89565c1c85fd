package app.ui.sheet;

import android.view.View;

import net.ralvivik.riffcommon.ui.PlayerBottomSheetBehavior;

/**
 * The kind of PlayerSheetCallback that the bottom-sheet behavior itself dispatches through (its
 * own list of callbacks), moved here unchanged: no file of the app builds it, and it reads the
 * behavior's internal callback list, which the served BottomSheetBehavior keeps to itself. Out of
 * the build.
 */
final class PlayerSheetCallbackLibraryKinds {
    public final int kind;
    public final Object target;

    PlayerSheetCallbackLibraryKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onStateChanged(View view, int i) {
        switch (this.kind) {
            case 0:
                PlayerBottomSheetBehavior playerBottomSheetBehavior = (PlayerBottomSheetBehavior) this.target;
                // The size is read once, so callbacks added during dispatch are not called on this
                // pass.
                int size = playerBottomSheetBehavior.callbacks.size();
                for (int index = 0; index < size; index++) {
                    ((PlayerSheetCallback) playerBottomSheetBehavior.callbacks.get(index)).onStateChanged(view, i);
                }
                return;
        }
    }

    public final void onSlide(View view, float f) {
        switch (this.kind) {
            case 0:
                PlayerBottomSheetBehavior playerBottomSheetBehavior = (PlayerBottomSheetBehavior) this.target;
                int size = playerBottomSheetBehavior.callbacks.size();
                for (int index = 0; index < size; index++) {
                    ((PlayerSheetCallback) playerBottomSheetBehavior.callbacks.get(index)).onSlide(view, f);
                }
                return;
        }
    }
}
