package importer;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import app.audio.AudioFile;
import app.setlist2.SetlistRealm;

import logging.Logger;

import media.library.EmbeddedArtReader;

/**
 * Installs the demo song on a first install: copies it from the app's assets into its files and
 * reads its tags there (on executor); it is then inserted into the default setlist through realm.
 */
public final class ImportPresenter {

  public static final String DEMO_SONG = "TheSpinWires-NoOnesKeepingScore.mp3";

  public final Context context;
  public final SetlistRealm realm;
  public final Executor executor;

  public ImportPresenter(final Context context, final SetlistRealm realm, final Executor executor) {
    this.context = context;
    this.realm = realm;
    this.executor = executor;
  }

  /** The installed demo song, or null when the app carries none. */
  public final AudioFile installDemoSong() {
    final File file = new File(context.getFilesDir(), DEMO_SONG);
    try (InputStream in = context.getAssets().open(DEMO_SONG); OutputStream out = new FileOutputStream(file)) {
      final byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      Logger.warn("installDemoSong - couldn't install the demo song - %s", e);
      return null;
    }
    final EmbeddedArtReader reader = new EmbeddedArtReader(context);
    try {
      return reader.importAudio(Uri.fromFile(file));
    } finally {
      reader.release();
    }
  }
}
