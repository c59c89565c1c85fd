/*
 * Writes a speed change and a transposition to one of two songs in a Realm, then reopens the Realm
 * to check the stored values. The speed of 75 percent must be stored as 0.75 and a shift of -12
 * semitones as a pitch of 0.5, which is 2^(-12/12). The second song keeps a speed of 1.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.dispatch.TransposeTask;
import app.setlist2.Song;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedChangeTransactionTest {

  @Test
  public void speedAndTranspositionAreStoredPerSong() {
    Realm.init(RuntimeEnvironment.getApplication());
    final RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(6L).build();
    Realm realm = Realm.getInstance(config);
    realm.beginTransaction();
    // Both songs are created by primary key; song-2 is left alone to show that the transaction
    // touches only its own song.
    realm.createObject(Song.class, "song-1");
    realm.createObject(Song.class, "song-2");
    realm.commitTransaction();
    // The selectors give percent and semitones; the song keeps ratios.
    realm.executeTransactionAsync(new SpeedChangeTransaction("song-1", 75f), null, null);
    realm.executeTransactionAsync(new TransposeTask("song-1", -12, 3), null, null);
    // The two asynchronous transactions complete only once the main looper is idled, so the Realm
    // is closed after that.
    shadowOf(Looper.getMainLooper()).idle();
    realm.close();

    realm = Realm.getInstance(config);
    final Song song = realm.where(Song.class).equalTo("uuid", "song-1").findFirst();
    assertEquals(0.75f, song.getSpeed(), 0f);
    assertEquals(0.5f, song.getPitch(), 0f);
    // An untouched song reads speed 1, the ratio for normal speed.
    assertEquals(1f, realm.where(Song.class).equalTo("uuid", "song-2").findFirst().getSpeed(), 0f);
    realm.close();
  }
}
