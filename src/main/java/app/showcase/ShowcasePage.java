package app.showcase;

import net.ralvivik.riffstudio.R;

/**
 * A page of the pro-features showcase: its tab title, its text and the screen its phone frame
 * shows. The menu opens the showcase at UNLIMITED_BOOKMARKS, passed as a Serializable extra.
 */
public enum ShowcasePage {
  UNLIMITED_SONGS(R.string.showcase_songs_title, R.string.showcase_songs_text, R.drawable.img_showcase_songs),
  UNLIMITED_BOOKMARKS(R.string.showcase_bookmarks_title, R.string.showcase_bookmarks_text, R.drawable.img_showcase_bookmarks);

  public final int titleId;
  public final int textId;
  public final int screenImageId;

  ShowcasePage(final int titleId, final int textId, final int screenImageId) {
    this.titleId = titleId;
    this.textId = textId;
    this.screenImageId = screenImageId;
  }
}
