/*
 * Bundles the Context, a Gson instance and the snappydb handle. SetlistDbManager fills db on open
 * and resets it to null on close.
 */
package app.setlist2;

import android.content.Context;

import com.google.gson.Gson;
import com.snappydb.DB;

/**
 * Holds the snappydb reference.
 */
public final class DatabaseHolder {

    public final Context context;
    public final Gson gson = new Gson();
    public DB db;

    public DatabaseHolder(Context context) {
        this.context = context;
    }
}
