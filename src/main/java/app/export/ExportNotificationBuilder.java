package app.export;

import D.s_2;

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

    public s_2 builder;

    public Song song;

    public ExportNotificationBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    /**
     * Built once and cached. song must be set first, and later changes to song do not alter the
     * cached title or text.
     */
    public final s_2 getBuilder() {
        if (this.builder == null) {
            if (this.song == null) {
                throw new IllegalStateException("setSong not called");
            }
            Context context = this.context;
            s_2 newBuilder = new s_2(context, "export-channel");
            newBuilder.e = s_2.c(this.resources.getString(2131951754));
            Song song = this.song;
            Resources resources = context.getResources();
            // The text is "title - artist", and resource strings stand in for an empty title or
            // artist.
            newBuilder.f = s_2.c((!TextUtils.isEmpty(song.getTitle()) ? song.getTitle() : resources.getString(2131952125)) + " - " + (!TextUtils.isEmpty(song.getArtist()) ? song.getArtist() : resources.getString(2131952123)));
            int launchCount = RiffStudioActivity.launchCount;
            Intent intent = new Intent(context, RiffStudioActivity.class);
            intent.putExtra("com.example.riffstudio.extra.RIFF_STUDIO_START_MODE", 2);
            // A tap opens RiffStudioActivity with start mode 2 in the extra.
            newBuilder.g = PendingIntent.getActivity(context, 2, intent, 335544320);
            newBuilder.d(2, true);
            newBuilder.d(8, true);
            newBuilder.w.icon = 2131230966;
            this.builder = newBuilder;
        }
        return this.builder;
    }
}
