package app.dispatch;

import net.ralvivik.riffstudio.data.models.SongWaveform;
import net.ralvivik.riffstudio.main.player.ui.waveform.WaveformWorkspace;

/**
 * One listener class for several owners; kind says which and what target is: 20 a
 * WaveformWorkspace redrawn as its waveform's samples arrive.
 */
public final class DialogWrapperListener implements SongWaveform.OnNewSampleAvailableListener {
  public final int kind;
  public final Object target;

  public DialogWrapperListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onNewMaxLevelSampleAvailable(int sampleIdx) {
    // Samples arrive on the decoding thread.
    final WaveformWorkspace workspace = (WaveformWorkspace) target;
    workspace.binding.waveform.postInvalidate();
    workspace.binding.overlay.postInvalidate();
  }
}
