package items;

/**
 * An entry of the player's queue; SongItem is the one kind there is.
 */
public abstract class BookmarkItem {
}
