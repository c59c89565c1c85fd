package render;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformScrollView;

/**
 * Keeps the system gesture insets on the scroll view, whose touches there go to the system.
 */
public final class WaveformChangeListener implements OnApplyWindowInsetsListener {
  public final WaveformScrollView scrollView;

  public WaveformChangeListener(WaveformScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    scrollView.edgeInsets = insets.getInsets(WindowInsetsCompat.Type.systemGestures());
    return insets;
  }
}
