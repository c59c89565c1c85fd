/*
 * Handles the end of an asynchronous Realm write of a backup. Both outcomes first close the
 * SetlistRealm held in params.first. On success it registers the written file from params.fourth
 * with the system DownloadManager, titled with the string in params.third, and shows a toast
 * naming the file. On failure it reports the error and shows a failure toast built from a string
 * resource.
 */
package app.setlist2;

import app.measurement.SnackbarManager;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.Toast;

import io.realm.Realm;

import java.io.File;

import net.ralvivik.riffstudio.infra.app.logging.ReportedException;

import logging.Logger;
import storage.StoragePermissions;

public final class BackupWriteCallback implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final SnackbarManager params;

    public BackupWriteCallback(SnackbarManager params) {
        this.params = params;
    }

    @Override
    public void onError(Throwable e) {
        ((SetlistRealm) this.params.first).close();
        Logger.report(ReportedException.withCause(e, "writeBackup - failed"));
        Context context = (Context) ((StoragePermissions) this.params.second).context;
        Toast.makeText(context, context.getString(2131951657), 1).show();
    }

    @Override
    public void onSuccess() {
        ((SetlistRealm) this.params.first).close();
        String str = (String) this.params.third;
        File file = (File) this.params.fourth;
        String path = file.getPath();
        long length = file.length();
        StoragePermissions permissions = (StoragePermissions) this.params.second;
        // getSystemService can return null; then registration is skipped, but the success log and
        // toast still happen.
        DownloadManager downloadManager = (DownloadManager) ((Context) permissions.context).getSystemService("download");
        if (downloadManager != null) {
            try {
                // Arguments in order: title, description, media-scannable, MIME type, absolute
                // path, byte length, show-notification.
                downloadManager.addCompletedDownload(str, "Riff Studio Backup", true, "application/octet-stream", path, length, true);
            } catch (SecurityException e) {
                // A SecurityException here is only reported, so the backup still counts as written
                // and the success toast still shows.
                Logger.report(ReportedException.withCause(e, "failed to add backup as 'completed download'"));
            }
        }
        Logger.info("onWriteBackupCompletedCallback - success!");
        Context context = (Context) permissions.context;
        Toast.makeText(context, context.getString(2131951658, file.toString()), 1).show();
    }
}
