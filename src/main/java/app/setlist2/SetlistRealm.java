package app.setlist2;

import app.dispatch.TaskRunnable;

import android.os.Looper;

import analytics.CallbackAdapter;
import audio.ContentResolverHolder;
import audio.TrackInfo;
import binding.BindingAdapters;
import collection.UniqueSet;
import migration.SchemaMigration;
import realmsupport.LooperCapabilities;
import transaction.CountingTransaction;

import io.realm.G_2;
import io.realm.O_2;
import io.realm.Q_2;
import io.realm.RealmQuery;
import io.realm.S_2;
import io.realm.W_2;
import io.realm.e0_2;
import io.realm.exceptions.RealmException;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.log.RealmLog;

import logging.Logger;

/**
 * Wraps one realm instance; open() must come before, and close() after, every instance method that
 * asserts realm is set.
 */
public final class SetlistRealm {

    public G_2 realm;

    /**
     * Static, so the default configuration is installed once per process by the first instance
     * built.
     */
    public static boolean initialized;

    public SetlistRealm() {
        if (!initialized) {

            Q_2 builder = new Q_2(io.realm.e_2.B);

            builder.c = 6L;
            builder.j = new SchemaMigration(16);
            builder.d = new FilterEvent(0);

            S_2 configuration = builder.a();
            // Written under G_2.F, the same lock open() reads the configuration under.
            synchronized (G_2.F) {
                G_2.G = configuration;
            }
            initialized = true;
        }
    }

    public void insertSetlist(String uuid, TrackInfo song, StringListener onResult, TaskRunnable onCompletion) {
        assert (realm != null);
        final String setlistName = BindingAdapters.newName();

        // Error kind 2 makes ErrorCallback report under "setlistAddSong".
        realm.m(new InsertSetlistTransaction(this, uuid, setlistName, song, 1), new CallbackAdapter(onResult, 26, setlistName), new ErrorCallback(onCompletion, 2));
    }

    public void deleteSetlist(String uuid) {
        assert (realm != null);
        realm.m(new CallbackAdapter(this, 27, uuid), null, null);
    }

    // Runs the transaction synchronously, cancelling it when it fails.
    public IntPair runTransaction(ContentResolverHolder params, boolean onlyCheck) {
        assert (realm != null);

        // The transaction fills results[0] and results[1], which come back as IntPair a and b.
        final int[] results = new int[2];
        final G_2 r = realm;
        final CountingTransaction transaction = new CountingTransaction(results, onlyCheck, params);
        r.b();
        final Looper looper = (Looper) ((LooperCapabilities) r.z.capabilities).looper;
        // Throws before beginning when on the main looper and the configuration does not allow
        // UI-thread writes.
        if (looper != null && looper == Looper.getMainLooper() && !r.x.p) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        r.b();
        r.z.beginTransaction();
        try {
            transaction.j(r);
            r.b();
            r.z.commitTransaction();
        } catch (Throwable e) {
            if (r.i()) {
                r.b();
                r.z.cancelTransaction();
            } else {
                RealmLog.b(5, null, "Could not cancel transaction, not currently in a transaction.");
            }
            throw e;
        }

        return new IntPair(results[0], results[1]);
    }

    public Setlist findSetlist(String uuid) {
        assert (realm != null);
        RealmQuery query = realm.p(Setlist.class);
        query.b(uuid);
        return (Setlist) query.e();
    }

    public Song findSong(String uuid) {
        assert (realm != null);
        RealmQuery query = realm.p(Song.class);
        query.b(uuid);
        return (Song) query.e();
    }

    // Async query sorted on the "name" field.
    public e0_2 queryInfosByName() {
        assert (realm != null);
        RealmQuery query = realm.p(BasicSetlist.class);
        io.realm.e_2 base = query.a;
        base.b();
        base.b();
        String[] fieldNames = {"name"};
        // One sort order per field name; both arrays must stay the same length.
        int[] sortOrders = {1};
        base.b();
        OsKeyPathMapping keyPathMapping = base.f().e;
        TableQuery tableQuery = query.b;
        tableQuery.h(keyPathMapping, fieldNames, sortOrders);
        base.b();
        ((LooperCapabilities) base.z.capabilities).checkCanDeliver("Async query cannot be created on current thread.");
        return query.a(tableQuery, false);
    }

    /**
     * Throws if already open, or if no default configuration is set, saying whether Realm.init was
     * missed.
     */
    public void open() {
        if (realm != null) {
            throw new IllegalStateException();
        }

        S_2 config;
        synchronized (G_2.F) {
            config = G_2.G;
        }

        if (config == null) {
            if (io.realm.e_2.B == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        this.realm = (G_2) O_2.b(config);
    }

    public void close() {
        assert (realm != null);
        realm.close();
        // Clearing the field lets open() be called again.
        realm = null;
    }

    public Song getSongSync(String uuid) {
        assert (realm != null);

        // Built before the query so the log keeps the uuid even when the query throws.
        final String value = "getSongSync - songUuid=" + uuid;
        // Elapsed time uses nanoTime; e.g. 2,500,000 ns elapsed logs as 2.5.
        final long start = System.nanoTime();
        try {
            RealmQuery query = realm.p(Song.class);
            query.b(uuid);
            return (Song) query.d();

        } finally {
            // Logs the lookup time in milliseconds.
            Logger.delegate.log(3, new Object[]{value, (System.nanoTime() - start) / 1E06F});
        }
    }

    // Collects up to four previews, skipping songs whose non-empty key was already seen.
    public static void fillPreviewSongs(Setlist setlist) {
        final W_2 previewSongs = setlist.getInfo().getPreviews();
        // Previews are rebuilt from scratch on every call.
        previewSongs.clear();
        final UniqueSet visited = new UniqueSet(0);
        for (Song song : (Iterable<Song>) setlist.getSongs()) {
            if (!song.hasPreview()) {
                continue;
            }
            final String songId = song.getKeyPrefix() + song.getKeySuffix();
            // An empty combined key bypasses the duplicate check; e.g. keys "a", "a", "" keep the
            // first "a" and the empty one.
            if (visited.add(songId) || songId.isEmpty()) {
                previewSongs.add(song.getPreview());
                // Stops as soon as the fourth preview is added.
                if (previewSongs.size() >= 4) {
                    return;
                }
            }
        }
    }

    /**
     * Info and setlist share the uuid; info starts with no songs, zero duration and equal created
     * and updated times.
     */
    public static void createSetlistInfo(G_2 r, String uuid, String setlistName) {
        final BasicSetlist info = (BasicSetlist) r.l(BasicSetlist.class, uuid);
        info.setName(setlistName);
        final long now = System.currentTimeMillis();
        info.setCreatedAt(now);
        info.setUpdatedAt(now);
        info.setSongCount(0);
        info.setTotalDuration(0L);

        final Setlist setlist = (Setlist) r.l(Setlist.class, uuid);
        setlist.setInfo(info);
    }
}
