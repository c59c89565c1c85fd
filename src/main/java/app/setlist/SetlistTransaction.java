/*
 * Combines two roles keyed by one string. As a Realm.Transaction, kind 1 treats setlistUuid as a
 * uuid and deletes that setlist with its songs and their song groups; other kinds create a new
 * setlist. As a StringListener, onValue queues a background media import that carries the received
 * name together with setlistUuid. Neither role keeps state beyond the two constructor fields.
 */
package app.setlist;

import app.di.provider.ServicesModule;

import importing.MediaImportHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.UUID;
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
        // onValue returns at once; a new helper is built per call, and the import runs on the
        // app's executor thread.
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
                query.equalTo("uuid", setlistUuid);
                final Setlist setlist = query.findFirst();

                if (setlist == null) {
                    // Deletion needs both the Setlist and its BasicSetlist with the same uuid; if
                    // either is missing, only a warning is logged and nothing is removed.
                    Logger.warn("Can't find Setlist with uuid = ", setlistUuid);
                } else {
                    RealmQuery<BasicSetlist> query2 = realm.where(BasicSetlist.class);
                    query2.equalTo("uuid", setlistUuid);
                    RealmObject basicSetlist = query2.findFirst();

                    if (basicSetlist == null) {
                        Logger.warn("Can't find BasicSetlist with uuid = ", setlistUuid);
                    } else {
                        // A snapshot is iterated because deleting songs would otherwise change the
                        // live list being walked.
                        for (final Song song : setlist.getSongs().createSnapshot()) {
                            final RealmQuery<SongGroup> query3 = realm.where(SongGroup.class);
                            // Each song's group shares the song's uuid; the group's items are
                            // deleted before the group so none are left behind.
                            query3.equalTo("uuid", song.getUuid());
                            SongGroup songGroup = query3.findFirst();
                            if (songGroup != null) {
                                songGroup.getItems().deleteAllFromRealm();
                                songGroup.deleteFromRealm();
                            }
                            song.deleteFromRealm();
                        }
                        // The setlist records go last, after every song they referenced has been
                        // removed in the same transaction.
                        setlist.deleteFromRealm();
                        basicSetlist.deleteFromRealm();
                    }
                }
                break;
            default:
                // Any kind other than 1 creates setlist info under a new random uuid, named by
                // setlistUuid.
                SetlistRealm.createSetlistInfo(realm, UUID.randomUUID().toString(), setlistUuid);
        }
    }

}
