package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.setlist2.SetlistRealm;
import app.setlist2.SongFlagTransaction;
import app.sniff.AudioSniffer;

/**
 * Receives the file checks' results on the main thread: 472 marks the song (obj, its uuid) missing,
 * 473 present. Results that arrive after the page closed its store are dropped.
 */
public final class StatusHandler extends Handler {

  public final AudioSniffer checker;

  public StatusHandler(final AudioSniffer checker) {
    super(Looper.getMainLooper());
    this.checker = checker;
  }

  @Override
  public void handleMessage(final Message msg) {
    final SetlistRealm store = (SetlistRealm) checker.store;
    if ((msg.what == 472 || msg.what == 473) && checker.busy && store.realm != null) {
      store.realm.executeTransactionAsync(new SongFlagTransaction(0, (String) msg.obj, msg.what == 472), null, null);
    }
  }
}
