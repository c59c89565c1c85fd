package overlays;

import android.util.ArrayMap;

import render.WaveformData;

/**
 * What the waveform overlay draws: its bookmarks by uuid, the waveform they sit on, the song's
 * duration, the interface mode (0 basic, 1 advanced), the time of the frame being drawn and how far
 * the editing look is shown (0 to 1).
 */
public final class OverlayState {
  public final ArrayMap<String, BookmarkState> items = new ArrayMap<>();
  public WaveformData waveformData;
  public long durationMs;
  public int mode;
  public long frameTime;
  public float visibility;
}
