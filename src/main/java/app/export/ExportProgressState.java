package app.export;

import android.net.Uri;

import app.infra.EventBusWrapper;

import preferences.PreferenceStore;

/**
 * The one export state the dialog, the service and the notifier share: state 0 idle, 1 starting,
 * 2 running, 3 done; the song being exported, its progress (0 to 1) and the file written. Changes
 * are announced on eventBus by whoever makes them.
 */
public final class ExportProgressState {

  public final PreferenceStore prefs;
  public final EventBusWrapper eventBus;
  public int state;
  public float progress;
  public String songUuid;
  public Uri outputFile;

  public ExportProgressState(final PreferenceStore prefs, final EventBusWrapper eventBus) {
    this.prefs = prefs;
    this.eventBus = eventBus;
  }

  public final void setState(final int state) {
    this.state = state;
  }

  public final void setSongUuid(final String songUuid) {
    this.songUuid = songUuid;
  }

  public final void setOutputFile(final Uri outputFile) {
    this.outputFile = outputFile;
  }
}
