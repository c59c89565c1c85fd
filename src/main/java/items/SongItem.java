package items;

/**
 * One playable song of the queue: its uuid, place in the queue, content uri, title, duration in ms
 * and start/end marks.
 */
public final class SongItem extends BookmarkItem {
  public final String uuid;
  public final int index;
  public final String uri;
  public final String title;
  public final int duration;
  public final float start;
  public final float end;

  public SongItem(String uuid, int index, String uri, String title, int duration, float start, float end) {
    this.uuid = uuid;
    this.index = index;
    this.uri = uri;
    this.title = title;
    this.duration = duration;
    this.start = start;
    this.end = end;
  }
}
