package app.setlist2;

import android.content.Context;

import com.snappydb.DB;

/**
 * Holds the snappydb reference.
 */
public final class DatabaseHolder {

    public final Context context;
    public final com.google.gson.j_2 gson = new com.google.gson.j_2();
    /**
     * Null while closed; SetlistDbManager opens it and clears it again.
     */
    public DB db;

    public DatabaseHolder(Context context) {
        this.context = context;
    }
}
