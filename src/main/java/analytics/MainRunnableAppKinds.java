package analytics;

import A0.E_2;
import A0.t0_2;
import A2.c0;
import C0.P_2;
import C0.T_2;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.lifecycle.F_2;
import app.setlist2.SetlistRealm;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import demo.DemoSongCheck;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Iterator;
import logging.Logger;
import net.ralvivik.riffstudio.main.player.ui.MagicSelectorView;
import net.ralvivik.riffstudio.main.player.ui.PlayerControls;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;
import net.ralvivik.riffstudio.main.player.ui.waveform.overlay.WaveformOverlay;
import overlays.BookmarkState;
import overlays.OverlayState;

/**
 * Kinds of MainRunnable, moved here unchanged while no file in the build can post them: 10-12 are posted by MagicSelectorView, PlayerControls and WaveformWorkspace (they move back into MainRunnable when those views join the build); 13 is posted by no file of the commit; 14 by SetlistFragment (the demo song install) and 27 by EditSongFragment (closing the editor), which move back when those join the build.
 */
final class MainRunnableAppKinds implements Runnable {
  public final int kind;
  public final Object target;

  MainRunnableAppKinds(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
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
        // Equal left and right padding of centerX; top and bottom are zeroed.
        view2.setPadding(i4, 0, i4, 0);
        return;
      case 13:
        OverlayState pointerTracker = ((WaveformOverlay) this.target).state;
        int size = pointerTracker.items.size();
        // Marks every tracked pointer inactive without removing it.
        for (int i5 = 0; i5 < size; i5++) {
          ((BookmarkState) pointerTracker.items.valueAt(i5)).selected = false;
        }
        return;
      case 14:
        Logger.d("demoSongCheck - demo song added");
        DemoSongCheck[] runnableData = (DemoSongCheck[]) this.target;
        // The shared array needs at least one slot; clearing slot 0 drops the held reference.
        runnableData[0] = null;
        return;
      case 27:
        h.h_2 appCompatActivity = ((app.ui.song.EditSongFragment) this.target).i();
        if (appCompatActivity != null) {
          D.b_2.a(appCompatActivity);
          return;
        }
        return;
    }
  }
}
