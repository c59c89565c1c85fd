package app.export;

import android.os.Handler;
import android.os.Looper;

import net.ralvivik.riffstudio.export.ExportService;

/**
 * Posted by ExportSongListener once it has finished setting up the processor: while the processor
 * holds a player, asks its Mp3ExportRenderer for a progress report (message 315) twice a second.
 */
public final class ExportFinishTask implements Runnable {

  public final ExportService service;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public boolean polling;

  public ExportFinishTask(final ExportService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    final ExportProcessor processor = service.exportTask;
    // A released processor (finished, cancelled or failed) ends the polling.
    if (!polling || processor == null || processor.player == null) {
      polling = false;
      return;
    }
    processor.player.createMessage(processor.renderer).setType(315).send();
    handler.postDelayed(this, 500);
  }
}
