/*
 * Serves several unrelated callbacks from one class, where the kind field and two untyped payloads
 * decide what each callback does. As a Realm transaction, kind 24 renames a BasicSetlist, kind 25
 * turns a Bookmark into a SetlistSong appended to a SongGroup, and any other kind refreshes a
 * Setlist's preview songs. As a success callback it passes second to the StringListener held in
 * first. As a dialog result listener it stages a chosen backup file for restore, records its
 * display name, schedules a relaunch on older Android versions and exits the process.
 */
package analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import app.infra.PrefixedEditor;
import app.infra.PrefixedPreferences;
import app.setlist2.BasicSetlist;
import app.setlist2.Setlist;
import app.setlist2.SetlistRealm;
import app.setlist2.SetlistSong;
import app.setlist2.Song;
import app.setlist2.SongGroup;
import app.setlist2.StringListener;

import dialog.DialogResultListener;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;

import logging.Logger;

import net.ralvivik.riffstudio.R;
import net.ralvivik.riffstudio.RiffStudioActivity;
import net.ralvivik.riffstudio.infra.app.RiffStudioApplication;
import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import playback.Bookmark;

import storage.StoragePermissions;

import util.BindingAdapters;

public final class CallbackAdapter implements
        DialogResultListener, Realm.Transaction, Realm.Transaction.OnSuccess {
    // Selects which of the implemented callbacks this instance serves.
    public final int kind;
    /**
     * Holds a uuid String for kinds 24 and 25, a StringListener for onSuccess and a backup Uri for
     * onResult; each cast below throws ClassCastException if the instance was built for another
     * use.
     */
    public final Object first;
    /**
     * Holds the new name for kind 24, a Bookmark for kind 25, the Setlist uuid for other kinds,
     * the String passed on by onSuccess, and a Context for the toast in onResult.
     */
    public final Object second;

    @Override
    public void onSuccess() {
        StringListener listener = (StringListener) this.first;
        if (listener != null) {
            listener.onValue((String) this.second);
        }
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 24: {
                RealmQuery<BasicSetlist> query = realm.where(BasicSetlist.class);
                query.equalTo("uuid", (String) first);
                BasicSetlist basicSetlist = query.findFirst();
                // A missing row is logged and skipped rather than thrown, so the transaction
                // completes with no change.
                if (basicSetlist == null) {
                    Logger.error("Can't find BasicSetlist with uuid = " + first);
                    return;
                }
                basicSetlist.setName((String) second);
                basicSetlist.setUpdatedAt(System.currentTimeMillis());
                return;
            }
            case 25: {
                RealmQuery<SongGroup> query = realm.where(SongGroup.class);
                query.equalTo("uuid", (String) first);
                SongGroup songGroup = query.findFirst();
                if (songGroup == null) {
                    Logger.error("Can't find song with uuid = " + first);
                    return;
                }
                Song song = songGroup.getSong();
                song.setCount(song.getCount() + 1);
                SetlistSong setlistSong = realm.createObject(SetlistSong.class, ((Bookmark) second).uuid);
                Bookmark bookmark = (Bookmark) second;
                int i = bookmark.type;
                int position = 0;
                // Maps bookmark type to setlist position: type 0 gives 0, type 3 gives 1 and type
                // 4 gives 2. Any other type throws after the count increment and createObject have
                // already run, so only a rollback of the Realm transaction discards them.
                switch (i) {
                    case 0:
                        position = 0;
                        break;

                    case 4:
                        position = 2;
                        break;
                    case 3:
                        position = 1;
                        break;
                    default:
                        throw new IllegalArgumentException("non-convertible type: type=" + i + ", uuid=" + bookmark.uuid);
                }
                setlistSong.setPosition(position);
                setlistSong.setTitle(bookmark.name);
                // The long bookmark position is narrowed to int, which keeps only its low 32 bits.
                setlistSong.setAddedAt((int) bookmark.position);
                setlistSong.setNotes(song.getNotes());
                // One clock reading feeds both timestamps, so a new entry starts with createdAt
                // equal to updatedAt.
                long currentTimeMillis = System.currentTimeMillis();
                setlistSong.setCreatedAt(currentTimeMillis);
                setlistSong.setUpdatedAt(currentTimeMillis);
                songGroup.getSetlistSongs().add(setlistSong);
                return;
            }
            default: {
                RealmQuery<Setlist> query = realm.where(Setlist.class);
                // Unlike kinds 24 and 25, the lookup key here comes from second, not first.
                query.equalTo("uuid", (String) second);
                Setlist setlist = query.findFirst();
                if (setlist != null) {
                    SetlistRealm.fillPreviewSongs(setlist);
                }

            }
        }
    }

    @Override
    public void onResult(int i, String str) {
        // Only result code -1 starts the restore, and every other code returns without effect; the
        // incoming str is overwritten below with the copy path.
        if (i == -1) {
            StoragePermissions storagePermissions = RiffStudioApplication.instance.component.createBackupRestoreHelper();
            Context context = storagePermissions.context;
            Uri selectedBackupFileUri = (Uri) first;
            String fileName = BindingAdapters.queryDisplayName(context, selectedBackupFileUri);
            if (fileName == null) {
                fileName = selectedBackupFileUri.toString();
            }
            PrefixedEditor edit = (PrefixedEditor) ((PrefixedPreferences) storagePermissions.preferences).edit();
            // The original name is saved before the copy starts, so it stays stored even when the
            // copy fails below.
            edit.putString("PREF_KEY_PENDING_RESTORE_ORIGINAL_FILENAME", fileName).apply();
            try {
                str = storagePermissions.copyToInternalDir(selectedBackupFileUri);
            } catch (IOException copyException) {
                Logger.report(
                        ReportedException.withCause(copyException, "copying selected backup file to internal dir failed=%s", fileName));
                Toast.makeText((Context) second, R.string.msgBackupRestoreNotFound, 0).show();
                return;
            }
            Logger.info("Backup file prepared and copied to %s", str);

            // Below Android 12 the app schedules its own relaunch before exiting.
            if (Build.VERSION.SDK_INT < 31) {
                Intent launchIntent = new Intent(context, RiffStudioActivity.class);
                launchIntent.addFlags(268468224);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, launchIntent, 335544320);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(3, SystemClock.elapsedRealtime() + 2000, pendingIntent);
            }
            // The process ends after any successful copy; only below API 31 does the alarm set
            // above bring the app back, two seconds of elapsed realtime later.
            System.exit(0);
        }
    }

    /**
     * Takes its arguments in the order first, kind, second, which differs from the field
     * declaration order.
     */
    public CallbackAdapter(
            Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

}
