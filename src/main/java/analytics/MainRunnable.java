/*
 * Bundles one deferred action into a Runnable: the constructor stores an int kind and an untyped
 * target, and run() switches on kind, casts the target to the type that case expects and acts on
 * it once. Actions include showing the soft keyboard, resetting a drawable, padding the waveform
 * frame, deselecting bookmarks, finishing an activity and closing a setlist realm. Each kind must
 * be paired with a target of the matching type, or run() fails with ClassCastException.
 */
package analytics;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.setlist2.SetlistRealm;
import app.ui.song.EditSongFragment;

import importer.ImportPresenter;

import logging.Logger;

import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;

import overlays.BookmarkState;
import overlays.OverlayState;

public final class MainRunnable implements Runnable {
  /**
   * Values 8 to 14 and 27 have their own cases; every other value closes a SetlistRealm.
   */
  public final int kind;
  public final Object target;

  public MainRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 8:
        View view = (View) this.target;
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
        return;
      case 9:
        ((Drawable) this.target).setState(new int[0]);
        return;
      case 10:
        MagicSelectorView magicSelectorView = (MagicSelectorView) this.target;
        magicSelectorView.settleSelection();
        return;
      case 11:
        PlayerControls playerControls = (PlayerControls) this.target;
        playerControls.rebuildLayout();
        return;
      case 12:
        WaveformWorkspace waveformWorkspace = (WaveformWorkspace) this.target;
        View view2 = waveformWorkspace.binding.waveformFrame;
        int i4 = waveformWorkspace.centerX;
        // Sets equal left and right padding of centerX; for centerX 300 the frame gets 300 px on
        // each side and none vertically.
        view2.setPadding(i4, 0, i4, 0);
        return;
      case 13:
        OverlayState pointerTracker = ((WaveformOverlay) this.target).state;
        int size = pointerTracker.items.size();
        for (int i5 = 0; i5 < size; i5++) {
          ((BookmarkState) pointerTracker.items.valueAt(i5)).selected = false;
        }
        return;
      case 14:
        Logger.d("demoSongCheck - demo song added");
        ImportPresenter[] runnableData = (ImportPresenter[]) this.target;
        runnableData[0] = null;
        return;
      case 27:
        AppCompatActivity appCompatActivity = (AppCompatActivity) ((EditSongFragment) this.target).getActivity();
        if (appCompatActivity != null) {
          ActivityCompat.finishAfterTransition(appCompatActivity);
          return;
        }
        return;
      default:
        ((SetlistRealm) this.target).close();
        return;
    }
  }
}
