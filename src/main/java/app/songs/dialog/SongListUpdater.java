/*
 * Feeds the setlist picker's adapter from Realm query results, registered by the picker as a
 * change listener.
 */
package app.songs.dialog;

import android.widget.ArrayAdapter;

import app.setlist2.BasicSetlist;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

// Stops listening for changes, then fills the adapter with every setlist
// except the one the songs currently belong to.
public final class SongListUpdater implements RealmChangeListener
{
    public final ArrayAdapter adapter;

    public final String currentUuid;

    public final RealmResults realm;

    public SongListUpdater( RealmResults realm, String currentUuid, ArrayAdapter adapter )
    {
        this.realm = realm;
        this.currentUuid = currentUuid;
        this.adapter = adapter;
    }

    @Override
    public final void onChange( Object realm )
    {
        // Unregistering before filling keeps the fill to one change: addAll only appends, so a
        // second call would add every setlist again. The results come from the field, not from the
        // argument.
        RealmResults e0 = this.realm;
        e0.removeChangeListener( this );

        ArrayList list = new ArrayList<>();
        for( Object item : e0 )
        {
            BasicSetlist setlist = (BasicSetlist) item;
            String name = setlist.getUuid();
            // currentUuid must be non-null or this throws, and a setlist with a null uuid is kept.
            // Example: uuids A, B and C with currentUuid B add items for A and C.
            if( !this.currentUuid.equals( name ) )
            {
                SetlistItem entry = new SetlistItem( setlist );
                list.add( entry );
            }
        }
        adapter.addAll( list );
    }
}
