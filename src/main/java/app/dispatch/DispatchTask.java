package app.dispatch;

import android.os.Handler;

import app.audio.AudioFile;

import importer.ImportPresenter;
import importer.ImportTask;

/**
 * Work run on the installer's executor whose result goes back through handler. Kind 8 installs the
 * demo song and, when there is one, has TaskRunnable kind 13 insert it on the handler's thread.
 */
public final class DispatchTask implements Runnable {

  public final ImportPresenter installer;
  public final Handler handler;
  public final ImportTask task;
  public final int kind;

  public DispatchTask(final ImportPresenter installer, final Handler handler, final ImportTask task, final int kind) {
    this.installer = installer;
    this.handler = handler;
    this.task = task;
    this.kind = kind;
  }

  @Override
  public void run() {
    final AudioFile audio = installer.installDemoSong();
    if (audio != null) {
      handler.post(new TaskRunnable(task, 13, audio));
    }
  }
}
