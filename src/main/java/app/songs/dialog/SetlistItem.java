/*
 * Snapshot of a setlist's uuid and title for the picker spinner: ArrayAdapter shows toString, the
 * title, and compareTo orders by title, throwing ClassCastException for other types.
 */
package app.songs.dialog;

import app.setlist2.BasicSetlist;

public final class SetlistItem implements Comparable
{
    public final String title;
    public final String uuid;

    public SetlistItem( BasicSetlist basicSetlist )
    {
        this.uuid = basicSetlist.getUuid();
        this.title = basicSetlist.getTitle();
    }

    @Override
    public final int compareTo( Object o )
    {
        SetlistItem lhs = (SetlistItem) o;
        return title.compareTo( lhs.title );
    }

    @Override
    public final String toString()
    {
        return title;
    }
}
