package net.ralvivik.riffcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.sheet.PlayerSheetCallback;

import java.util.ArrayList;

/**
 * The behavior of the player sheet (activity_riff_studio's bottomSheet), which RiffStudioActivity
 * and PlayerSheetCallback drive as a BottomSheetBehavior. Its own listeners (callbacks) hear every
 * state change and slide through one PlayerSheetCallback of kind 0.
 */
public class PlayerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
  public final ArrayList callbacks = new ArrayList();

  public PlayerBottomSheetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    addBottomSheetCallback(new PlayerSheetCallback(0, this));
  }
}
