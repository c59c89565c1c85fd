// Stand-in for com.snappydb.DBFactory (SnappyDB): opens the named database, a folder under the
// app's files dir, here holding one file per key.
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DBFactory {
  public static DB open(Context ctx, String dbName) throws SnappydbException {
    final File dir = new File(ctx.getFilesDir(), dbName);
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new SnappydbException("Could not open database " + dir);
    }
    return new DB() {
      private boolean open = true;

      private File file(String key) throws SnappydbException {
        if (!open) {
          throw new SnappydbException("Database is not open");
        }
        // Each key becomes one file, named by URL-encoding the key, so slashes and other
        // characters stay inside the database folder. SnappyDB keeps keys in a LevelDB store
        // instead.
        return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
      }

      @Override
      public void put(String key, String value) throws SnappydbException {
        final File file = file(key);
        try {
          Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
          throw new SnappydbException("Failed to put key: " + key + " " + e.getMessage());
        }
      }

      @Override
      public String get(String key) throws SnappydbException {
        final File file = file(key);
        if (!file.exists()) {
          throw new SnappydbException("Failed to get a String: NotFound: " + key);
        }
        try {
          return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
          throw new SnappydbException("Failed to get a String: " + e.getMessage());
        }
      }

      @Override
      public boolean exists(String key) throws SnappydbException {
        return file(key).exists();
      }

      @Override
      public void close() {
        open = false;
      }
    };
  }
}
