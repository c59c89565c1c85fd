package importer;

import app.setlist2.StringListener;

/**
 * The demo install's continuation: TaskRunnable kind 13 inserts the installed song, and the new
 * song's uuid arrives here once it is stored; callback then runs when the realm is closed.
 */
public final class ImportTask implements StringListener {

  public final ImportPresenter presenter;
  public final Runnable callback;

  public ImportTask(final ImportPresenter presenter, final Runnable callback) {
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override
  public void onValue(final String songUuid) {
  }
}
