package app.setlist;

import static org.robolectric.Shadows.shadowOf;

import net.ralvivik.riffstudio.TestAudio;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.setlist2.SetlistRealm;
import app.setlist2.Song;

import io.realm.Realm;

/** What the setlist tests share: the store, a short WAV, waiting. */
public final class SetlistTestSupport {
  private SetlistTestSupport() {
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper (and lets background work finish) until the condition holds. */
  public static void waitFor(final BooleanSupplier condition) {
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }

  /** The middle of the view, in its window. */
  public static float[] middle(final View view) {
    final int[] at = new int[2];
    view.getLocationInWindow(at);
    return new float[] {at[0] + view.getWidth() / 2F, at[1] + view.getHeight() / 2F};
  }

  /** A touch event at a place in the view's window (moved down by dy), dispatched through that window as Android does. */
  public static void touch(final View view, final int action, final float[] at, final float dy) {
    final long now = SystemClock.uptimeMillis();
    final MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1] + dy, 0);
    view.getRootView().dispatchTouchEvent(event);
    event.recycle();
  }

  /** A tap on the view, through its window. */
  public static void tap(final View view) {
    final float[] at = middle(view);
    touch(view, MotionEvent.ACTION_DOWN, at, 0);
    touch(view, MotionEvent.ACTION_UP, at, 0);
    idle();
  }

  /** A store of its own, open on the test thread; songs are added to a setlist in one write. */
  public static SetlistRealm store() {
    final SetlistRealm store = new SetlistRealm();
    store.open();
    return store;
  }

  public static void addSongs(final SetlistRealm store, final String setlistUuid, final String... titles) {
    write(store, (Realm realm) -> {
      final app.setlist2.Setlist setlist = realm.where(app.setlist2.Setlist.class).equalTo("uuid", setlistUuid).findFirst();
      for (final String title : titles) {
        final Song song = realm.createObject(Song.class, title + "-uuid");
        song.setTitle(title);
        song.setUri("file:///sdcard/" + title + ".wav");
        setlist.getSongs().add(song);
      }
      SetlistRealm.updateSetlistInfo(setlist);
    });
  }

  /** Tests write as the app does, off the main thread, and wait for the write. */
  public static void write(final SetlistRealm store, final Realm.Transaction transaction) {
    store.realm.executeTransactionAsync(transaction, null, null);
    idle();
  }

  /** The title shown in a song row, or null while the row is not laid out. */
  public static String rowTitle(final View page, final int position) {
    final RecyclerView.ViewHolder row = list(page).findViewHolderForAdapterPosition(position);
    return row == null ? null
        : ((app.ui.binding.SetlistSongItemBinding) ((adapter.SelectionState.RowHolder) row).binding).titleView.getText().toString();
  }

  public static RecyclerView list(final View root) {
    return root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(2131362364);
  }

  /** A tenth of a second of a 440 Hz tone, 16-bit mono PCM at 8 kHz. */
  public static File wav(final File dir, final String name) throws IOException {
    return TestAudio.writeWav(new File(dir, name), 8000, 1, 800, i -> 8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
  }
}
