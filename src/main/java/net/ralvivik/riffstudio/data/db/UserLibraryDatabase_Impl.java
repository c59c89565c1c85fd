/*
 * Supplies the user library database's four DAOs and wipes all four tables in one go. Each DAO is
 * built at most once, on first request. The getters share the volatile DAO fields: a fast unlocked
 * read returns an existing instance, and otherwise a block synchronized on this object checks
 * again before building, so concurrent callers get the same object. g passes the table names
 * setlists, songs, bookmarks and waveforms to p_2. h opens the file riff_studio_user_library.db
 * through h_2 with a UserLibraryOpenDelegate, and l registers each DAO class with an empty list.
 */
package net.ralvivik.riffstudio.data.db;

import B2.f_2;
import B2.p_2;
import B2.u_2;

import G2.b_2;

import H2.c_2;
import H2.h_2;

import storage.UserLibraryOpenDelegate;

import dao.BookmarkDao;
import dao.BookmarkDeletionAdapter;
import dao.BookmarkEntityAdapter;
import dao.BookmarkInsertionAdapter;
import dao.SetlistDao;
import dao.SongDao;
import dao.WaveformDao;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserLibraryDatabase_Impl extends UserLibraryDatabase {
    /**
     * Null until the matching getter first runs; volatile so that the unlocked read in each getter
     * sees a fully set-up DAO published inside the synchronized block.
     */
    public volatile BookmarkDao bookmarkDao;
    public volatile SetlistDao setlistDao;
    public volatile SongDao songDao;
    public volatile WaveformDao waveformDao;

    @Override
    public final BookmarkDao getBookmarkDao() {
        BookmarkDao bookmarkDao;
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            // Check again under the lock, because another thread may have built the DAO between
            // the unlocked check and entering the block.
            if (this.bookmarkDao == null) {
                BookmarkDao instance = new BookmarkDao();
                instance.database = this;
                instance.insertionAdapter = new BookmarkInsertionAdapter(this, 0);
                new BookmarkDeletionAdapter(this, 0);
                // One adapter class serves both roles, told apart by the second argument: 0 for
                // the update adapter, 1 for the delete adapter.
                instance.updateAdapter = new BookmarkEntityAdapter(this, 0);
                instance.deleteAdapter = new BookmarkEntityAdapter(this, 1);
                this.bookmarkDao = instance;
            }
            bookmarkDao = this.bookmarkDao;
        }
        return bookmarkDao;
    }

    // Empties every table, then checkpoints the WAL and vacuums when no transaction is open.
    @Override
    public final void e() {
        a();
        c_2 writableDatabase = j().getWritableDatabase();
        try {
            c();
            // Foreign-key checks wait until commit, so the four deletes can run in any order
            // without breaking constraints between the tables.
            writableDatabase.j("PRAGMA defer_foreign_keys = TRUE");
            writableDatabase.j("DELETE FROM `setlists`");
            writableDatabase.j("DELETE FROM `songs`");
            writableDatabase.j("DELETE FROM `bookmarks`");
            writableDatabase.j("DELETE FROM `waveforms`");
            p();
        } finally {
            m();
            // The checkpoint runs as a query, so its cursor is closed right away; being in the
            // finally block, this and the VACUUM also run when the deletes throw.
            writableDatabase.r("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.k()) {
                // SQLite refuses VACUUM inside a transaction, which is why it is guarded.
                writableDatabase.j("VACUUM");
            }
        }
    }

    @Override
    public final p_2 g() {
        return new p_2(this, new HashMap(0), new HashMap(0), "setlists", "songs", "bookmarks", "waveforms");
    }

    @Override
    public final b_2 h(f_2 config) {
        u_2 callback = new u_2(config, new UserLibraryOpenDelegate(2, this));
        Context context = config.a;
        f6.k.f(context, "context");
        return new h_2(context, "riff_studio_user_library.db", callback);
    }

    @Override
    public final List i(LinkedHashMap specs) {
        return new ArrayList();
    }

    @Override
    public final Set k() {
        return new HashSet();
    }

    @Override
    public final Map l() {
        HashMap map = new HashMap();
        map.put(SongDao.class, Collections.emptyList());
        map.put(SetlistDao.class, Collections.emptyList());
        map.put(BookmarkDao.class, Collections.emptyList());
        map.put(WaveformDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public final SongDao getSongDao() {
        SongDao songDao;
        if (this.songDao != null) {
            return this.songDao;
        }
        synchronized (this) {
            if (this.songDao == null) {
                this.songDao = new SongDao(this);
            }
            songDao = this.songDao;
        }
        return songDao;
    }

    @Override
    public final SetlistDao getSetlistDao() {
        SetlistDao setlistDao;
        if (this.setlistDao != null) {
            return this.setlistDao;
        }
        synchronized (this) {
            if (this.setlistDao == null) {
                this.setlistDao = new SetlistDao(this);
            }
            setlistDao = this.setlistDao;
        }
        return setlistDao;
    }

    @Override
    public final WaveformDao getWaveformDao() {
        WaveformDao waveformDao;
        if (this.waveformDao != null) {
            return this.waveformDao;
        }
        synchronized (this) {
            if (this.waveformDao == null) {
                this.waveformDao = new WaveformDao(this);
            }
            waveformDao = this.waveformDao;
        }
        return waveformDao;
    }
}
