package app.setlist;

import bindings.BindingAdapters;

import app.di.provider.ServicesModule;

import importing.MediaImportHelper;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.a0_2;
import io.realm.internal.t_2;
import io.realm.v_2;
import io.realm.y_2;

import java.util.concurrent.ExecutorService;

import logging.Logger;

import media.library.MediaTask;

import app.setlist2.BasicSetlist;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.Song;
import app.setlist2.SongGroup;
import app.setlist2.StringListener;

import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;

/**
 * Serves two roles. As a StringListener it starts an import into this setlist. As a
 * Realm.Transaction, kind 1 deletes the setlist and any other kind creates setlist info.
 */
public final class SetlistTransaction
        implements StringListener, Realm.Transaction {

    public final String setlistUuid;
    public final int kind;

    public SetlistTransaction(final String setlistUuid, final int kind) {
        this.kind = kind;
        this.setlistUuid = setlistUuid;
    }

    @Override
    public void onValue(final String displayName) {
        // Each value submits its own import task and returns without waiting for it.
        final ServicesModule services = RiffStudioApplication.instance.component;
        final MediaImportHelper helper = new MediaImportHelper(services);
        ((ExecutorService) services.executorProvider.get())
                .submit(new MediaTask(helper, displayName, false, setlistUuid, 1));
    }

    @Override
    public void execute(final Realm realm) {
        switch (kind) {
            case 1:
                // Deletes the setlist together with its songs and their groups.
                RealmQuery<Setlist> query = realm.where(Setlist.class);
                query.b(setlistUuid);
                final Setlist setlist = query.d();

                // If either the Setlist or the BasicSetlist is missing, only a warning is logged
                // and nothing is touched. Both must exist before any deletion starts.
                if (setlist == null) {
                    Logger.warn("Can't find Setlist with uuid = ", setlistUuid);
                } else {
                    RealmQuery<BasicSetlist> query2 = realm.where(BasicSetlist.class);
                    query2.b(setlistUuid);
                    a0_2 basicSetlist = query2.d();

                    if (basicSetlist == null) {
                        Logger.warn("Can't find BasicSetlist with uuid = ", setlistUuid);
                    } else {
                        final y_2 setlistSongs = setlist.getSongs().t();
                        for (t_2 it = new v_2(setlistSongs); it.hasNext(); ) {
                            final Song song = (Song) it.next();
                            // Each song's group is looked up by that song's uuid. This happens
                            // before the song itself is handled, while its uuid can still be read.
                            final RealmQuery<SongGroup> query3 = realm.where(SongGroup.class);
                            query3.b(song.getUuid());
                            SongGroup songGroup = query3.d();
                            if (songGroup != null) {
                                songGroup.getItems().u();
                                songGroup.H();
                            }
                            song.H();
                        }
                        setlist.H();
                        basicSetlist.H();
                    }
                }
                break;
            default:
                // Any kind other than 1 creates setlist info for this uuid from
                // BindingAdapters.current().
                SetlistRealm.createSetlistInfo(realm, BindingAdapters.current(), setlistUuid);
        }
    }

}
