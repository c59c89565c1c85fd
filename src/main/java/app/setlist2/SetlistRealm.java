/*
 * Wraps one Realm instance for setlist data. open() takes the default instance, the query and
 * write methods use it, and close() releases it, so calls belong between open and close on the
 * thread that opened it. The first construction installs the default configuration (schema version
 * 6, a migration and initial data), guarded by a static flag. The static helpers rebuild a
 * setlist's summary and previews or create a new setlist, and they change Realm objects, so they
 * run inside a write transaction.
 */
package app.setlist2;

import analytics.CallbackAdapter;
import app.audio.AudioFile;
import audio.ContentResolverHolder;
import migration.SchemaMigration;
import transaction.CountingTransaction;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import androidx.collection.ArraySet;

import java.util.UUID;

import logging.Logger;

public final class SetlistRealm {

    public Realm realm;

    public static boolean initialized;

    public SetlistRealm() {
        // The flag is static, so only the first SetlistRealm builds the configuration; later
        // instances reuse it.
        if (!initialized) {

            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

            builder.schemaVersion(6L);
            builder.migration(new SchemaMigration(16));
            builder.initialData(new FilterEvent(0));

            RealmConfiguration configuration = builder.build();
            // Realm keeps it under the same lock open() reads the configuration under.
            Realm.setDefaultConfiguration(configuration);
            initialized = true;
        }
    }

    public void insertSetlist(String uuid, AudioFile song, StringListener onResult, Runnable onCompletion) {
        assert (realm != null);
        final String setlistName = UUID.randomUUID().toString();

        // The random uuid string goes to both the insert transaction and the success adapter.
        // Failures use ErrorCallback kind 2, so they are reported as setlistAddSong, and
        // onCompletion runs on success and failure alike.
        realm.executeTransactionAsync(new InsertSetlistTransaction(this, uuid, setlistName, song, 1), new CallbackAdapter(onResult, 26, setlistName), new ErrorCallback(onCompletion, 2));
    }

    public void refillPreviewSongs(String uuid) {
        assert (realm != null);
        // No success or error callback is attached, so nothing is told when this transaction ends
        // or fails.
        realm.executeTransactionAsync(new CallbackAdapter(this, 27, uuid), null, null);
    }

    // Runs the transaction synchronously, cancelling it when it fails.
    public IntPair runTransaction(ContentResolverHolder params, boolean onlyCheck) {
        assert (realm != null);

        // CountingTransaction writes its two counts into this array. The array becomes IntPair(a =
        // results[0], b = results[1]), and both stay 0 if nothing is written.
        final int[] results = new int[2];
        final Realm r = realm;
        final CountingTransaction transaction = new CountingTransaction(results, onlyCheck, params);
        r.executeTransaction(transaction);

        return new IntPair(results[0], results[1]);
    }

    public Setlist findSetlist(String uuid) {
        assert (realm != null);
        RealmQuery<Setlist> query = realm.where(Setlist.class);
        query.equalTo("uuid", uuid);
        // findFirstAsync returns at once with an object that is not loaded yet. Callers must wait
        // until it loads before reading fields.
        return query.findFirstAsync();
    }

    public Song findSong(String uuid) {
        assert (realm != null);
        RealmQuery<Song> query = realm.where(Song.class);
        query.equalTo("uuid", uuid);
        return query.findFirstAsync();
    }

    // Async query sorted on the "name" field.
    public RealmResults<BasicSetlist> queryInfosByName() {
        assert (realm != null);
        RealmQuery<BasicSetlist> query = realm.where(BasicSetlist.class);
        String[] fieldNames = {"name"};
        Sort[] sortOrders = {Sort.ASCENDING};
        query.sort(fieldNames, sortOrders);
        return query.findAllAsync();
    }

    // Every setlist, for the setlist page to hear of changes.
    public RealmResults<Setlist> findSetlists() {
        assert (realm != null);
        return realm.where(Setlist.class).findAllAsync();
    }

    public void open() {
        // Opening twice throws, so each open() needs a matching close() first.
        if (realm != null) {
            throw new IllegalStateException();
        }

        this.realm = Realm.getDefaultInstance();
    }

    public void close() {
        assert (realm != null);
        realm.close();
        // Clearing the field lets open() be called again on this wrapper.
        realm = null;
    }

    public Song getSongSync(String uuid) {
        assert (realm != null);

        final String value = "getSongSync - songUuid=" + uuid;
        final long start = System.nanoTime();
        // findFirst runs synchronously and returns null when no song matches. The finally step
        // logs even if the query throws; for example, 2,500,000 ns elapsed shows as 2.5 ms.
        try {
            RealmQuery<Song> query = realm.where(Song.class);
            query.equalTo("uuid", uuid);
            return query.findFirst();

        } finally {
            // Logs the lookup time in milliseconds.
            Logger.debug("%s - %.1f ms", value, (System.nanoTime() - start) / 1E06F);
        }
    }

    // Collects up to four previews, skipping songs whose non-empty key was already seen.
    public static void fillPreviewSongs(Setlist setlist) {
        final RealmList<String> previewSongs = setlist.getInfo().getPreviews();
        // Clearing first means each call rebuilds the previews from scratch. Songs without a
        // preview use no slot.
        previewSongs.clear();
        final ArraySet<String> visited = new ArraySet<>(0);
        for (Song song : setlist.getSongs()) {
            if (!song.hasPreview()) {
                continue;
            }
            // The key is prefix plus suffix joined, so prefix "a" with suffix "bc" and prefix "ab"
            // with suffix "c" count as the same song.
            final String songId = song.getKeyPrefix() + song.getKeySuffix();
            // add runs first and records the key, and empty keys are never deduplicated. Keys "k",
            // "k", "", "" give previews from songs 1, 3 and 4.
            if (visited.add(songId) || songId.isEmpty()) {
                previewSongs.add(song.getPreview());
                if (previewSongs.size() >= 4) {
                    return;
                }
            }
        }
    }

    /** Brings the info's song count, total duration, update time and previews up to date. */
    public static void updateSetlistInfo(Setlist setlist) {
        final BasicSetlist info = setlist.getInfo();
        long totalDuration = 0L;
        // Sums every song's duration into a long; durations 180000 and 240000 give 420000. The
        // count is the list size, with repeated songs included.
        for (Song song : setlist.getSongs()) {
            totalDuration += song.getDuration();
        }
        info.setSongCount(setlist.getSongs().size());
        info.setTotalDuration(totalDuration);
        // updatedAt moves to now even when count and duration are unchanged.
        info.setUpdatedAt(System.currentTimeMillis());
        fillPreviewSongs(setlist);
    }

    public static void createSetlistInfo(Realm r, String uuid, String setlistName) {
        // createObject with an explicit primary key throws if this uuid already exists. The
        // Setlist below uses the same uuid and links to this info, and that is how the two are
        // paired.
        final BasicSetlist info = r.createObject(BasicSetlist.class, uuid);
        info.setName(setlistName);
        final long now = System.currentTimeMillis();
        info.setCreatedAt(now);
        info.setUpdatedAt(now);
        info.setSongCount(0);
        info.setTotalDuration(0L);

        final Setlist setlist = r.createObject(Setlist.class, uuid);
        setlist.setInfo(info);
    }
}
