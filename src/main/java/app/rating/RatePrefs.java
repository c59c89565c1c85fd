/*
 * Wraps the private preferences file holding start, song, crash and rating-result records for the
 * rating flow.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatePrefs
{
    public final SharedPreferences prefs;

    public RatePrefs(Context context)
    {
            prefs = context.getSharedPreferences("RateRecordStore", Context.MODE_PRIVATE);
    }
}
