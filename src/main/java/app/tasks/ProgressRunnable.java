package app.tasks;

import app.export.ExportDialog;

/**
 * Keeps a screen's progress display in step with its model: kind 3 updates the export dialog's
 * bar from the export state four times a second, until the dialog removes it.
 */
public final class ProgressRunnable implements Runnable {

  public final int kind;
  public final Object target;

  public ProgressRunnable(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 3: {
        final ExportDialog dialog = (ExportDialog) target;
        dialog.updateProgress();
        dialog.handler.postDelayed(this, 250);
        break;
      }
    }
  }
}
