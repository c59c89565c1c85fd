package playback;

/**
 * The A-B loop: from the start bookmark to the end bookmark of a song lasting duration ms. The
 * empty one has neither and loops nothing.
 */
public final class LooperInfo {
  public final Bookmark start;
  public final Bookmark end;
  public final long duration;

  public LooperInfo() {
    this(null, null, 0L);
  }

  public LooperInfo(Bookmark start, Bookmark end, long duration) {
    this.start = start;
    this.end = end;
    this.duration = duration;
  }

  public final boolean isActive() {
    return start != null && end != null;
  }
}
