/*
 * Reference-counts access to the snappydb store kept in a DatabaseHolder. open and close calls
 * nest: only the outermost pair actually opens and closes the SETLIST_DB database, and the counter
 * decides which call that is.
 */
package app.setlist2;

import android.content.Context;
import android.os.Handler;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;
import app.waveform.CacheMap;

public final class SetlistDbManager {

    public final DatabaseHolder dbHolder;
    /**
     * Number of open calls not yet balanced by close; at 0 the database is closed.
     */
    public final AtomicInteger openCount = new AtomicInteger();
    public final ExecutorService executor;
    public final Handler mainHandler;
    public final Context context;
    public final CacheMap settings;

    public SetlistDbManager(Context context, DatabaseHolder dbHolder, CacheMap settings) {
        this.context = context;
        this.dbHolder = dbHolder;
        this.settings = settings;
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(context.getMainLooper());
    }

    // Opens the database on the first of nested open calls.
    public void open() {
        // getAndIncrement returns the old value. With three callers only the first (0 to 1) opens;
        // the others (1 to 2, 2 to 3) only count.
        if (openCount.getAndIncrement() == 0) {
            DatabaseHolder holder = dbHolder;
            Logger.debug("open");
            // A failed open leaves db null while the count stays raised, so a matching close is
            // still needed.
            if (holder.db == null) {
                try {
                    holder.db = DBFactory.open(holder.context, "SETLIST_DB");
                } catch (SnappydbException e) {
                    Logger.delegate.error(e, "open - failed opening database", new Object[0]);
                }
            } else {
                Logger.warn("open - SetlistManager already open!");
            }
        }
    }

    // Closes the database once the last open call is balanced.
    public void close() {
        // decrementAndGet returns the new value. From 2, one close gives 1 and keeps the database;
        // the next gives 0 and closes it.
        if (openCount.decrementAndGet() == 0) {
            DatabaseHolder holder = dbHolder;
            Logger.debug("close");
            DB db = holder.db;
            if (db != null) {
                try {
                    db.close();
                } catch (SnappydbException e) {
                    Logger.delegate.error(e, "close - failed closing database", new Object[0]);
                }
                // db is cleared even if close threw, so the next first open creates a fresh
                // handle.
                holder.db = null;
            }
        }
    }
}
