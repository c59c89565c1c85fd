/*
 * Immutable marker holding a type code, an identifier, a position within the song and a display
 * label.
 */
package playback;

public final class Bookmark {
	public final int type;
	public final String uuid;
	public final long position;
	public final String name;

	public Bookmark(int i, long j, String uuid, String str) {
		this.type = i;
		this.uuid = uuid;
		this.position = j;
		this.name = str;
	}
}
