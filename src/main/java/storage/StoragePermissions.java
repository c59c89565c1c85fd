package storage;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.provider.ServicesModule;
import app.measurement.SnackbarManager;
import app.setlist2.BackupWriteCallback;
import app.setlist2.SetlistRealm;
import logging.Logger;

/**
 * The backup helper: writes the setlists' store to a .riffBkp file, and copies a picked backup in
 * to be restored at the next start.
 */
public final class StoragePermissions {

  public Context context;
  public ServicesModule servicesModule;
  public SharedPreferences preferences;

  /** From Android 10 on the backup goes through the app's own files, which needs no permission. */
  public static boolean hasStoragePermission(final Context context) {
    return Build.VERSION.SDK_INT >= 29
        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /** The file a backup is written to, in the public Downloads folder (the app's own Downloads folder from Android 10 on), named after the date. */
  public final File prepareBackup(final boolean afterRestore) {
    final File folder = Build.VERSION.SDK_INT >= 29
        ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    folder.mkdirs();
    final String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    return new File(folder, (afterRestore ? "setlists-restored-" : "setlists-") + date + ".riffBkp");
  }

  /** Copies the setlists' store file to file inside a transaction; BackupWriteCallback reports the end. */
  public final void runBackup(final File file, final boolean afterRestore) {
    Logger.info("runBackup - writing %s [after restore: %b]", file, afterRestore);
    final SetlistRealm setlistRealm = new SetlistRealm();
    setlistRealm.open();
    final File store = new File(setlistRealm.realm.getConfiguration().getPath());
    final BackupWriteCallback callback = new BackupWriteCallback(new SnackbarManager(setlistRealm, this, file.getName(), file));
    setlistRealm.realm.executeTransactionAsync(realm -> {
      try {
        Files.copy(store.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }, callback, callback);
  }

  /** Copies the picked backup to filesDir/restore-on-restart.riffBkp and returns that path. */
  public final String copyToInternalDir(final Uri uri) throws IOException {
    final File target = new File(context.getFilesDir(), "restore-on-restart.riffBkp");
    try (InputStream in = context.getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(target)) {
      if (in == null) {
        throw new IOException("cannot open " + uri);
      }
      in.transferTo(out);
    }
    return target.getPath();
  }
}
