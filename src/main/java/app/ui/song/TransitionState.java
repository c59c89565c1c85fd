/*
 * Static slots for the song enter and exit transition sets and a shared ModeChangeListener, all
 * null until assigned, plus three Rect instances that are reused rather than allocated per use.
 */
package app.ui.song;

import android.graphics.Rect;

import app.transition.ModeChangeListener;

public abstract class TransitionState {
    public static SongTransitionSet enterTransition;
    public static SongTransitionSet exitTransition;
    public static ModeChangeListener sharedTransition;

    public static final Rect scratchRectA = new Rect();
    public static final Rect scratchRectB = new Rect();
    public static final Rect scratchRectC = new Rect();

}
