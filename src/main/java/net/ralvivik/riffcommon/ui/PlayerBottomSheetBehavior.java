package net.ralvivik.riffcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The behavior of the player sheet (activity_riff_studio's bottomSheet), which RiffStudioActivity
 * and PlayerSheetCallback drive as a BottomSheetBehavior.
 */
public class PlayerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
  public PlayerBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
