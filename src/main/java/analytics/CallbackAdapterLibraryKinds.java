/*
 * Serves many unrelated callback interfaces from one class. The kind number picks the behaviour,
 * and two untyped slots, first and second, hold that kind's operands. The behaviours are playback
 * analytics listener dispatch, track selection over a format group, extractor creation, SQLite
 * event loading and deletion, Remote Config fetch and real-time connection handling, and traced
 * component creation. Each method casts first and second to the types its kind expects, so an
 * instance only works for the interface methods its kind was built for; any other call fails with
 * ClassCastException. The constructors set kind, first and second once, and the class holds no
 * other state.
 */
package analytics;

import A0.t0_2;
import A2.G_2;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.widget.Toast;
import androidx.media3.common.PlaybackException;
import app.infra.PrefixedEditor;
import app.setlist2.BasicSetlist;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.SetlistSong;
import app.setlist2.Song;
import app.setlist2.SongGroup;
import app.setlist2.StringListener;
import com.google.android.gms.internal.measurement.Q_2;
import com.google.android.gms.internal.measurement.W1_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;
import dialog.DialogResultListener;
import h3.H_2;
import h3.f0_2;
import io.realm.Realm;
import io.realm.RealmQuery;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;
import playback.Bookmark;
import storage.StoragePermissions;
import t0.N_2;
import t0.U_2;
import t0.e0_2;
import t0.l0_2;
import t0.n0_2;
import util.BindingAdapters;
import x1.K;
import x1.L_2;

/**
 * Members of CallbackAdapter that only library internals missing from the commit call (media3
 * analytics and sessions, Firebase Remote Config fetches, extractors, WorkManager-style jobs), moved
 * here unchanged (out of the build).
 */
final class CallbackAdapterLibraryKinds implements w0.i, w0.j_2, O0.r,
        J0.l_2, u3.c_2, d2.a_2, D2.a_2, c2.h_2, DialogResultListener, Realm.Transaction, Realm.Transaction.OnSuccess, S3.a_2, K {
    /**
     * Selects the branch taken in b, c, e, r and w. The constructors shown set 9 and 29.
     */
    public final int kind;
    /**
     * Holds the kind's main operand, such as the event time, store, fetch handler or track
     * parameters. It is cast at each use.
     */
    public final Object first;
    public final Object second;

    /**
     * Ignores its argument and returns this, as i(boolean) also does, so chained configuration
     * calls leave the factory unchanged.
     */
    @Override
    public O0.r a(G_2 value) {
        return this;
    }

    /**
     * Loads one batch of events for ctx from the database, tops the batch up from other priority
     * levels, and then attaches each event's metadata rows.
     */
    @Override
    public Object apply_2(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        c2.j_2 dao = (c2.j_2) first;
        V1.j_2 ctx = (V1.j_2) second;
        // Fetches events at ctx's own level first, capped at dao.y.b, which serves as the batch
        // limit for the whole method.
        ArrayList arrayList = dao.d(db, ctx, dao.y.b);
        S1.c_2[] values = S1.c_2.values();
        // Walks every other level in enum order and asks only for the room left. For example, a
        // cap of 100 with 70 loaded requests 30 more, and the loop stops once nothing is left.
        for (S1.c_2 level : values) {
            if (level != ctx.c) {
                int size = arrayList.size();
                int limit = dao.y.b - size;
                if (limit <= 0) {
                    break;
                }
                arrayList.addAll(dao.d(db, ctx.b(level), limit));
            }
        }

        // Builds the metadata filter from the loaded ids, separated by commas; ids 4 and 9 give
        // "event_id IN (4,9)".
        HashMap map = new HashMap();
        StringBuilder ids = new StringBuilder("event_id IN (");
        for (int i = 0; i < arrayList.size(); i++) {
            ids.append(((c2.b_2) arrayList.get(i)).a);
            if (i < arrayList.size() - 1) {
                ids.append(',');
            }
        }
        ids.append(')');
        // Groups the name and value rows by boxed event id, with one set per event.
        Cursor query = db.query("event_metadata", new String[]{"event_id", "name", "value"}, ids.toString(), null, null, null, null);
        try {
            while (query.moveToNext()) {
                long id_l = query.getLong(0);
                Set set = (Set) map.get(id_l);
                if (set == null) {
                    set = new HashSet();
                    map.put(id_l, set);
                }
                set.add(new c2.i(query.getString(1), query.getString(2)));
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            query.close();
        }
        // Replaces each event that has metadata with a copy whose payload is rebuilt through
        // event.c.c() with every pair added. iterator.set keeps each event at its position, and
        // events without metadata stay as loaded.
        for (ListIterator iterator = arrayList.listIterator(); iterator.hasNext();) {
            c2.b_2 event = (c2.b_2) iterator.next();
            if (!map.containsKey(event.a)) {
                continue;
            }
            V1.h_2 builder = event.c.c();
            long id_event = event.a;
            for (c2.i metadata : (Set<c2.i>) map.get(id_event)) {
                builder.a(metadata.a, metadata.b);
            }
            V1.i build = builder.b();
            c2.b_2 newWrap = new c2.b_2(id_event, event.b, build);
            iterator.set(newWrap);
        }
        return arrayList;
    }

    @Override
    public Object b() {
        // Kind 16 deletes events by id. Every other kind reports counts per key.
        switch (kind) {
            case 16: {
                c2.j_2 dao = (c2.j_2) ((b2.j_2) first).c;
                Iterable<Long> iterable = (Iterable<Long>) second;
                // The delete runs only when at least one id is given, so an empty iterable issues
                // no SQL. c2.j_2.g turns the ids into the text after "in".
                if (iterable.iterator().hasNext()) {
                    dao.a().compileStatement(
                            "DELETE FROM events WHERE _id in "
                                    + c2.j_2.g(iterable))
                            .execute();
                }

                return null;
            }
            default: {
                b2.j_2 scheduler = (b2.j_2) first;
                // Passes each map value, widened from Integer to long, with its String key and the
                // INVALID_PAYLOD constant to e on the store held in the scheduler's i field.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) second).entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    ((c2.j_2) scheduler.i).e(count, Y1.c_2.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    /**
     * Delivers one stored event to the listener passed in. first is an EventTime in every branch,
     * and the kind decides the listener method and the type of second. Kinds not listed, including
     * 1, go to o with second cast to Exception.
     */
    @Override
    public void c(Object obj) {
        AnalyticsListener l = (AnalyticsListener) obj;
        switch (kind) {
            case 0:
                l.t((EventTime) this.first, (N_2) this.second);
                break;
            case 2:
                l.a((EventTime) this.first, (t0.K) this.second);
                break;
            case 3:
                l.u((EventTime) this.first, (l0_2) this.second);
                break;
            case 4:
                l.c((EventTime) this.first, (PlaybackException) this.second);
                break;
            case 5:
                l.s((EventTime) this.first, (A0.h_2) this.second);
                break;
            case 6:
                l.Q((EventTime) this.first, (H0.v_2) this.second);
                break;
            case 7:
                l.P((EventTime) this.first, (t0.e_2) this.second);
                break;
            case 8:
                EventTime eventTime = (EventTime) this.first;
                n0_2 playbackParameters = (n0_2) this.second;
                l.N(eventTime, playbackParameters);
                int i = playbackParameters.a;
                break;
            case 9:
                // Kind 9 passes second through uncast.
                l.w((EventTime) this.first, this.second);
                break;
            default:
                l.o((EventTime) this.first, (Exception) this.second);
                break;
        }

    }

    /**
     * Builds one candidate per track of a group. Kind 12 applies a viewport size cap, and other
     * kinds pass second as a String.
     */
    @Override
    public f0_2 e(int groupIndex, e0_2 group, int[] supportFlags) {
        switch (kind) {
            case 12: {
                // second holds one extra flag word per group, indexed by groupIndex.
                int extraFlags = ((int[]) this.second)[groupIndex];
                J0.h_2 parameters = (J0.h_2) this.first;
                int limitWidth = parameters.i;
                int limitHeight = parameters.j;
                int maxPixelCount = Integer.MAX_VALUE;
                // A pixel cap is computed only when both viewport limits are set. Otherwise
                // maxPixelCount stays at Integer.MAX_VALUE and every track counts as within the
                // limit.
                if (limitWidth != Integer.MAX_VALUE && limitHeight != Integer.MAX_VALUE) {
                    for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                        t0.p_2 format = group.d[trackIndex];
                        int width = format.t;
                        if (width > 0) {
                            int height = format.u;
                            if (height > 0) {
                                int fitHeight = limitHeight;
                                int fitWidth = limitWidth;
                                // Swap the limits when the track's orientation differs from theirs.
                                if (parameters.k) {
                                    boolean landscape = width > height;
                                    if (landscape != (limitWidth > limitHeight)) {
                                        fitHeight = limitWidth;
                                        fitWidth = limitHeight;
                                    }
                                }
                                // Fits the track's shape into the viewport by comparing cross
                                // products. For a 1920x1080 track in a 1280x720 viewport, both
                                // products are 1382400, so the width-bound branch is taken and the
                                // point's x is 1280.
                                int widthProduct = width * fitHeight;
                                int heightProduct = height * fitWidth;
                                Point point = widthProduct >= heightProduct ? new Point(fitWidth, w0.u_2.f(heightProduct, width)) : new Point(w0.u_2.f(widthProduct, height), fitHeight);
                                int pixelCount = width * height;
                                // A track qualifies when it reaches at least 98% of the fitted
                                // size in each dimension. A 1280x720 point gives minimums of 1254
                                // and 705. The smallest qualifying pixel count becomes the cap.
                                int minWidth = (int) (point.x * 0.98f);
                                int minHeight = (int) (point.y * 0.98f);
                                if (width >= minWidth && height >= minHeight && pixelCount < maxPixelCount) {
                                    maxPixelCount = pixelCount;
                                }

                            }
                        }
                    }
                }

                H_2 builder = h3.K.v();
                for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                    int trackPixelCount = group.d[trackIndex].b();
                    // A track is within the limit when there is no cap, or when its pixel count is
                    // known and not above the cap. A count of -1 fails whenever a cap exists.
                    boolean withinLimit = maxPixelCount == Integer.MAX_VALUE || (trackPixelCount != -1 && trackPixelCount <= maxPixelCount);
                    int trackFlags = supportFlags[trackIndex];
                    J0.h_2 parameters2 = (J0.h_2) this.first;
                    J0.n_2 track = new J0.n_2(groupIndex, group, trackIndex, parameters2, trackFlags, extraFlags, withinLimit);
                    builder.a(track);
                }
                return builder.i();
            }
            // Builds the same per-track candidates without any size check, handing each one the
            // String held in second.
            default: {
                H_2 builder = h3.K.v();
                for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {

                    int trackFlags = supportFlags[trackIndex];
                    J0.h_2 parameters2 = (J0.h_2) this.first;
                    String str = (String) second;
                    J0.k_2 track = new J0.k_2(groupIndex, group, trackIndex, parameters2, trackFlags, str);
                    builder.a(track);
                }
                return builder.i();
            }
        }
    }

    /**
     * Forwards the command to controllerInfo.g.l; first holds the controller info set by the
     * kind-29 constructor.
     */
    @Override
    public void f(x1.q_2 command) {
        Bundle commandArgs = (Bundle) this.second;
        L_2 controllerInfo = (L_2) this.first;
        if (commandArgs == null) {
            Bundle bundle = Bundle.EMPTY;
        }
        controllerInfo.g.l(command);
    }

    /**
     * Wraps flags with first's z field and passes the result, together with the load data held in
     * second, to listener method E.
     */
    @Override
    public void h(Object obj, t0.n_2 flags) {
        U_2 mediaLoadData = (U_2) this.second;
        W1_2 events;
        events = new W1_2(flags, ((q_2) this.first).z);
        ((AnalyticsListener) obj).E(mediaLoadData, events);
    }

    @Override
    public O0.r i(boolean flag) {
        return this;
    }

    /**
     * Ignores the uri and the response headers; l() decides the extractor.
     */
    @Override
    public O0.o_2[] k(Uri uri, Map map) {
        return l();
    }

    /**
     * Returns exactly one extractor. It is an l1.g_2 built from the factory's s(format) when the
     * factory's n accepts the format, and an H0.m_2 over the bare format otherwise.
     */
    public O0.o_2[] l() {
        H0.n_2 owner = (H0.n_2) first;
        t0.p_2 format = (t0.p_2) second;
        l1.j_2 factory = owner.c;
        if (factory.n(format)) {
            l1.g_2 extractor = new l1.g_2(owner.c.s(format), format);
            return new O0.o_2[]{extractor};
        }
        H0.m_2 extractor = new H0.m_2(format);
        return new O0.o_2[]{extractor};
    }

    /**
     * Fans the value out to both delegates, first before second.
     */
    @Override
    public void m(S3.b_2 value) {
        ((S3.a_2) first).m(value);
        ((S3.a_2) second).m(value);
    }

    /**
     * Builds kind 9, which c delivers to listener w with the event held in second.
     */
    public CallbackAdapterLibraryKinds(EventTime eventTime, Object event, long eventTimeUtc) {
        kind = 9;
        first = eventTime;
        second = event;
    }

    /**
     * Builds kind 29 for f. The controller info goes in first and the command arguments in second.
     */
    public CallbackAdapterLibraryKinds(L_2 x1ControllerInfo, x1.l0_2 sessionCommand, Bundle commandArgs) {
        this.kind = 29;
        this.first = x1ControllerInfo;
        this.second = commandArgs;
    }

    /**
     * When task.i() holds, writes a status of -1 and the fetch time into the metadata preferences
     * under the metadata.b lock. Otherwise, a throttling exception calls g() and any other
     * exception calls f(), while a missing exception records nothing. The task is returned
     * unchanged.
     */
    private Object recordFetchResult(D2.n_2 task) {
        b4.i fetchHandler = (b4.i) this.first;
        Date fetchTime = (Date) this.second;
        if (task.i()) {
            b4.l_2 metadata = fetchHandler.g;
            synchronized (metadata.b) {
                metadata.a
                        .edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", fetchTime.getTime())
                        .apply();
            }

        } else {
            Exception exception = task.f();
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    fetchHandler.g.g();
                } else {
                    fetchHandler.g.f();
                }
            }
        }
        return task;
    }

    @Override
    public Object w(D2.n_2 task) {
        try {
            // Kind 18 hands the task to the fetch handler's b with a zero delay and the map held
            // in second. Kind 19 records the fetch outcome. All other kinds run one real-time
            // connection attempt.
            switch (kind) {
                case 18:
                    return ((b4.i) first).b(task, 0L, (HashMap) second);
                case 19:
                    recordFetchResult(task);
                    return task;
                default: {
                    b4.n_2 realtimeClient = (b4.n_2) first;
                    D2.n_2 connectionTask = (D2.n_2) second;
                    HttpURLConnection connection = null;
                    Integer responseCode = null;
                    try {
                        // A failed connection task becomes an IOException, which the catch below
                        // logs, so the finally block still runs.
                        if (!connectionTask.i()) {
                            throw new IOException(connectionTask.f());
                        }
                        realtimeClient.i(true);
                        connection = (HttpURLConnection) connectionTask.g();
                        responseCode = connection.getResponseCode();
                        // On HTTP 200, sets the client's c to 8 under the client's own lock, calls
                        // o.e, and then calls c() on the object returned by k(connection).
                        if (responseCode == 200) {
                            synchronized (realtimeClient) {
                                realtimeClient.c = 8;
                            }
                            realtimeClient.o.e(b4.l_2.f, 0);
                            realtimeClient.k(connection).c();
                        }
                    } catch (IOException connectException) {
                        Log.d("FirebaseRemoteConfig",
                                "Exception connecting to real-time RC backend. Retrying the connection...",
                                connectException);
                    } finally {
                        // Always closes the connection and clears the i(true) flag. An attempt is
                        // retryable when no response code was read or d(code) accepts it, and then
                        // l records the current time.
                        b4.n_2.b(connection);
                        realtimeClient.i(false);
                        boolean retryable = responseCode == null || b4.n_2.d(responseCode);
                        if (retryable) {
                            realtimeClient.l(new Date(System.currentTimeMillis()));
                        }
                        // g() runs for a non-retryable non-200 code, and h() runs otherwise,
                        // including after a 200. A 403 takes its message from the error stream.
                        if (!retryable && responseCode != 200) {
                            String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                    responseCode);
                            if (responseCode == 403) {
                                message = b4.n_2.f(connection.getErrorStream());
                            }
                            new FirebaseRemoteConfigServerException(message, responseCode, 0);
                            realtimeClient.g();
                        } else {
                            realtimeClient.h();
                        }
                    }
                    // Returns the result of t2.e_2.m(null) whatever the connection outcome, unless
                    // the block throws.
                    return t2.e_2.m(null);
                }
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions from the branches escape without being wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public Object r(M.d_2 container) {
        // Kind 15 builds a Z3.a_2 from the String in first and a value that second derives from
        // the container's Context.
        switch (kind) {
            case 15: {
                Context context = (Context) container.b(Context.class);
                String value = ((f4.p_2) second).d(context);
                return new Z3.a_2((String) first, value);
            }
            default: {
                String traceName = (String) this.first;
                u3.a_2 component = (u3.a_2) this.second;
                try {
                    // Wraps the component's creation in a system trace section named by first. The
                    // finally block ends the section even when creation throws.
                    Trace.beginSection(traceName);
                    return component.f.r(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast never fails and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw rethrow(t), because the
        // method never returns.
        throw (T) thrown;
    }

}
