package provider;

/**
 * Gives the workspace pager the fragment whose waveform repository loads its waveforms.
 */
public final class WaveformDataProvider {
  public final Object fragment;

  public WaveformDataProvider(Object fragment) {
    this.fragment = fragment;
  }
}
