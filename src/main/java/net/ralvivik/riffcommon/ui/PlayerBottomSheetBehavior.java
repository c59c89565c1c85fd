package net.ralvivik.riffcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.sheet.PlayerSheetCallback;

import java.util.ArrayList;

import net.ralvivik.riffstudio.R;

/**
 * The behavior of the player sheet (activity_riff_studio's bottomSheet), which RiffStudioActivity
 * and PlayerSheetCallback drive as a BottomSheetBehavior. Its own listeners (callbacks) hear every
 * state change and slide through one PlayerSheetCallback of kind 0.
 */
public class PlayerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
  public final ArrayList callbacks = new ArrayList();
  /** The gesture under way started on a quick selector (pitch, speed), whose drags are its own. */
  public boolean onSelector;

  public PlayerBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    addBottomSheetCallback(new PlayerSheetCallback(0, this));
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      View pitch = child.findViewById(R.id.quickPitch);
      View speed = child.findViewById(R.id.quickSpeed);
      onSelector = pitch != null && parent.isPointInChildBounds(pitch, (int) event.getX(), (int) event.getY())
          || speed != null && parent.isPointInChildBounds(speed, (int) event.getX(), (int) event.getY());
    }
    return !onSelector && super.onInterceptTouchEvent(parent, child, event);
  }
}
