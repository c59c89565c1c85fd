package app.songs.dialog;

import android.widget.ArrayAdapter;

import app.setlist2.BasicSetlist;
import io.realm.P_2;
import io.realm.e0_2;
import io.realm.internal.OsResults;
import io.realm.internal.m_2;
import io.realm.internal.t_2;
import io.realm.v_2;

import java.util.ArrayList;

// Stops listening for changes, then fills the adapter with every setlist
// except the one the songs currently belong to.
public final class SongListUpdater implements P_2
{
    public final ArrayAdapter adapter;

    public final String currentUuid;

    public final e0_2 realm;

    public SongListUpdater( e0_2 realm, String currentUuid, ArrayAdapter adapter )
    {
        this.realm = realm;
        this.currentUuid = currentUuid;
        this.adapter = adapter;
    }

    @Override
    public final void a( Object realm )
    {
        // The listener is dropped before filling, so the adapter is filled from this one result
        // only.
        e0_2 e0 = this.realm;
        e0.d( this, true );

        OsResults results = e0.y;
        results.i( e0, new m_2( this ) );

        ArrayList list = new ArrayList<>();
        t_2 it = new v_2( e0 );
        while( it.hasNext() )
        {
            BasicSetlist setlist = (BasicSetlist) it.next();
            String name = setlist.getUuid();
            // The setlist the songs already belong to is left out. currentUuid must be non-null,
            // since equals is called on it.
            if( !this.currentUuid.equals( name ) )
            {
                SetlistItem item = new SetlistItem( setlist );
                list.add( item );
            }
        }
        // Items are appended to what the adapter already holds; nothing is cleared first.
        adapter.addAll( list );
    }
}
