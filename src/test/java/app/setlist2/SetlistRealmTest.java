/*
 * Checks the setlist store through its transactions, run with executeTransactionAsync and finished
 * by idling the main looper. One test creates, fills, renames and deletes a setlist, with a close
 * and a fresh instance in between; the other moves and removes songs and checks that the setlist
 * infos' song counts and durations follow. Each test initializes Realm and clears the store's
 * static flag first.
 */
package app.setlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import analytics.CallbackAdapter;
import android.net.Uri;
import android.os.Looper;
import app.audio.AudioFile;
import app.setlist.SetlistTransaction;
import io.realm.Realm;
import io.realm.RealmResults;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import transactions.RemoveSongsTransaction;

@RunWith(RobolectricTestRunner.class)
public class SetlistRealmTest {

  @Before
  public void setUp() {
    // Realm.init must run with the test application before any SetlistRealm opens.
    Realm.init(RuntimeEnvironment.getApplication());
    SetlistRealm.initialized = false;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static AudioFile audio(String title, String album, int durationMs) {
    // Every audio item gets a content uri and file name built from its title, artist "Band", and
    // the given duration in milliseconds.
    return new AudioFile(Uri.parse("content://media/external/audio/media/" + title), title, "Band", album, title + ".mp3", durationMs);
  }

  @Test
  public void createAddRenameDeleteOutliveReopen() {
    SetlistRealm store = new SetlistRealm();
    store.open();
    store.realm.executeTransactionAsync(new SetlistTransaction("Gig", 2), null, null);
    idle();
    // The new setlist's uuid is not known in advance, so it is looked up by the name given to the
    // transaction.
    final String uuid = store.realm.where(BasicSetlist.class).equalTo("name", "Gig").findFirst().getUuid();
    store.insertSetlist(uuid, audio("Intro", "Live", 61000), null, null);
    store.insertSetlist(uuid, audio("Outro", "Live", 30000), null, null);
    idle();
    // The asserts after reopening show this transaction renames the setlist to "Gig 2".
    store.realm.executeTransactionAsync(new CallbackAdapter(uuid, 24, "Gig 2"), null, null);
    idle();
    store.close();

    // A new instance reads the file again: default setlist, renamed setlist, songs and info.
    assertEquals(true, new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm").exists());
    store = new SetlistRealm();
    store.open();
    // The infos come back in name order: "Gig 2" sorts before "My Setlist".
    final RealmResults<BasicSetlist> infos = store.queryInfosByName();
    idle();
    assertEquals("Gig 2", infos.get(0).getName());
    // "My Setlist" was never created by this test, so reopening the store brings a default
    // setlist.
    assertEquals("My Setlist", infos.get(1).getName());
    final Setlist setlist = store.realm.where(Setlist.class).equalTo("uuid", uuid).findFirst();
    assertEquals("Gig 2", setlist.getInfo().getName());
    assertEquals(2, setlist.getInfo().getSongCount());
    // The duration is the sum of the two songs: 61000 + 30000 = 91000 ms.
    assertEquals(91000L, setlist.getInfo().getDuration());
    final Song intro = setlist.getSongs().get(0);
    assertEquals("Intro", store.getSongSync(intro.getUuid()).getTitle());
    // A SongGroup with the same uuid points back at the same song.
    assertEquals(intro, store.realm.where(SongGroup.class).equalTo("uuid", intro.getUuid()).findFirst().getSong());

    // Called with the setlist's uuid, this transaction deletes it, as the null checks below show.
    store.realm.executeTransactionAsync(new SetlistTransaction(uuid, 1), null, null);
    idle();
    assertNull(store.realm.where(Setlist.class).equalTo("uuid", uuid).findFirst());
    assertNull(store.realm.where(BasicSetlist.class).equalTo("uuid", uuid).findFirst());
    // Deleting the setlist removes its songs and song groups too, not only the setlist and its
    // info.
    assertEquals(0, store.realm.where(Song.class).findAll().size());
    assertEquals(0, store.realm.where(SongGroup.class).findAll().size());
    store.close();
  }

  @Test
  public void moveAndRemoveSongsKeepInfosCurrent() {
    final SetlistRealm store = new SetlistRealm();
    store.open();
    final String defaultUuid = "67e4c2c0-c3ac-4706-a111-dad35dbc5a9e";
    store.realm.executeTransactionAsync(new SetlistTransaction("Gig", 2), null, null);
    idle();
    final String uuid = store.realm.where(BasicSetlist.class).equalTo("name", "Gig").findFirst().getUuid();
    store.insertSetlist(uuid, audio("A", "Live", 1000), null, null);
    store.insertSetlist(uuid, audio("B", "Live", 2000), null, null);
    store.insertSetlist(uuid, audio("C", "Live", 4000), null, null);
    idle();
    final Setlist gig = store.realm.where(Setlist.class).equalTo("uuid", uuid).findFirst();
    // Index 1 is "B", the 2000 ms song, which moves to the default setlist.
    final ArrayList<String> moved = new ArrayList<>(Arrays.asList(gig.getSongs().get(1).getUuid()));
    store.realm.executeTransactionAsync(new InsertSetlistTransaction(store, uuid, defaultUuid, moved, 0), null, null);
    // The move and the removal are queued together and finished by a single idle.
    store.realm.executeTransactionAsync(new RemoveSongsTransaction(store, uuid, new ArrayList<>(Arrays.asList(1, 7)), 9), null, null);
    idle();

    // Of 1000 + 2000 + 4000 ms only "A" stays in the gig, so its info reads one song and 1000 ms.
    assertEquals(1, gig.getInfo().getSongCount());
    assertEquals(1000L, gig.getInfo().getDuration());
    final Setlist defaultSetlist = store.realm.where(Setlist.class).equalTo("uuid", defaultUuid).findFirst();
    assertEquals("B", defaultSetlist.getSongs().get(0).getTitle());
    assertEquals(2000L, defaultSetlist.getInfo().getDuration());
    // Only "A" and "B" remain anywhere, so the removed song is deleted from the store.
    assertEquals(2, store.realm.where(Song.class).findAll().size());
    store.close();
  }
}
