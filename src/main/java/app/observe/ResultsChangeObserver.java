package app.observe;

import io.realm.RealmChangeListener;

import app.live.LiveValue;

/** Hands each change of a Realm object or result set to the LiveValue watching it. */
public final class ResultsChangeObserver implements RealmChangeListener {
  public final LiveValue target;

  public ResultsChangeObserver(final LiveValue target) {
    this.target = target;
  }

  @Override
  public void onChange(final Object value) {
    target.update(value);
  }
}
