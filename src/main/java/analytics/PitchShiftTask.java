/*
 * Carries a target and a semitone shift into three callbacks, each of which casts target
 * differently: an EventTime for the listener call, an L_2 for the player call, and a song id
 * String for the realm call.
 */
package analytics;

import app.setlist2.Song;
import io.realm.F_2;
import io.realm.G_2;
import io.realm.RealmQuery;

import logging.Logger;

import x1.K;
import x1.L_2;

public final class PitchShiftTask implements w0.i, F_2, K {
  public final Object target;
  public final float semitones;

  public PitchShiftTask(Object target, float semitones) {
    this.target = target;
    this.semitones = semitones;
  }

  @Override
  public void c(Object listenerObj) {
    ((AnalyticsListener) listenerObj).f((EventTime) target, semitones);
  }

  @Override
  public void f(x1.q_2 player) {
    ((L_2) target).g.s.t(semitones);
  }

  @Override
  public void j(G_2 realm) {
    String songId = (String) target;
    RealmQuery query = realm.p(Song.class);
    query.b(songId);
    Song song = (Song) query.d();
    if (song == null) {
      Logger.warn("Can't find song with uuid = ", songId);
      return;
    }
    // Converts semitones to a ratio of 2^(semitones/12): 12 gives 2.0, -12 gives 0.5, 0 gives 1.0.
    song.f((float) Math.pow(2.0, semitones / 12.0));
  }
}
