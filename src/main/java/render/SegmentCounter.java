package render;

import net.ralvivik.riffstudio.main.player.ui.waveform.Waveform;

/**
 * Where the waveform's colouring changes, left to right: at the playback position (kind 0, no
 * loop); with a loop, at the playback position and the loop's ends, in the order they lie for
 * playback before the loop (1), inside it (2) or past it (3).
 */
public final class SegmentCounter {
  public final Waveform waveform;
  public final int kind;

  public SegmentCounter(Waveform waveform, int kind) {
    this.waveform = waveform;
    this.kind = kind;
  }

  /** Fills edges with the x positions and returns how many there are. */
  public int count(int[] edges) {
    final Waveform w = waveform;
    switch (kind) {
      case 0:
        edges[0] = w.playbackX;
        return 1;
      case 1:
        edges[0] = w.playbackX;
        edges[1] = w.looperStartX;
        edges[2] = w.looperEndX;
        return 3;
      case 2:
        edges[0] = w.looperStartX;
        edges[1] = w.playbackX;
        edges[2] = w.looperEndX;
        return 3;
      default:
        edges[0] = w.looperStartX;
        edges[1] = w.looperEndX;
        edges[2] = w.playbackX;
        return 3;
    }
  }
}
