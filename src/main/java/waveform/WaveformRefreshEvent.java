package waveform;

/**
 * The A-B loop changed: its points are drawn anew.
 */
public final class WaveformRefreshEvent {
}
