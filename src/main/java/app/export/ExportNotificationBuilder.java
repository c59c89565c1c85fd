/*
 * Lazily builds one ongoing notification for an export and keeps it cached for reuse. The song has
 * to be set first, or getBuilder throws. The content text is "title - artist", with a string
 * resource used in place of each empty value. Tapping the notification opens the activity named in
 * the intent, with start mode 2 in its extras. ExportSongListener and ExportProgressNotifier both
 * post the cached builder under id 8193.
 */
package app.export;

import androidx.core.app.NotificationCompat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import app.setlist2.Song;

import net.ralvivik.riffstudio.RiffStudioActivity;


public final class ExportNotificationBuilder {

    public final Context context;

    public final NotificationManager notificationManager;

    public final Resources resources;

    /**
     * Built on the first getBuilder call and never rebuilt, so a song set after that call does not
     * change the text.
     */
    public NotificationCompat.Builder builder;

    public Song song;

    public ExportNotificationBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final NotificationCompat.Builder getBuilder() {
        if (this.builder == null) {
            if (this.song == null) {
                throw new IllegalStateException("setSong not called");
            }
            Context context = this.context;
            NotificationCompat.Builder newBuilder = new NotificationCompat.Builder(context, "export-channel");
            newBuilder.setContentTitle(this.resources.getString(2131951754));
            Song song = this.song;
            Resources resources = context.getResources();
            // For example, an empty title with artist "X" gives the untitled-song string followed
            // by " - X".
            newBuilder.setContentText((!TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : resources.getString(2131952125)) + " - " + (!TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : resources.getString(2131952123)));
            Intent intent = new Intent(context, RiffStudioActivity.class);
            intent.putExtra("net.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 2);
            newBuilder.setContentIntent(PendingIntent.getActivity(context, 2, intent, 335544320));
            newBuilder.setOngoing(true);
            // Only the first post alerts, so the repeated progress updates under the same id
            // update the notification silently.
            newBuilder.setOnlyAlertOnce(true);
            newBuilder.setSmallIcon(2131230966);
            this.builder = newBuilder;
        }
        return this.builder;
    }
}
