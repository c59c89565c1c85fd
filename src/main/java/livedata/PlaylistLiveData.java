package livedata;

import androidx.lifecycle.LiveData;

import app.player.RealmChangeListener;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * LiveData over a Realm value (current): kind 0 a setlist's songs, 1 a song. While it has active
 * observers, listener follows the value's changes and sets it again.
 */
public final class PlaylistLiveData extends LiveData<Object> {
  public final int kind;
  public final RealmChangeListener listener;
  public Object current;
  public boolean active;

  public PlaylistLiveData(int kind) {
    this.kind = kind;
    this.listener = new RealmChangeListener(kind == 0 ? 2 : 3, this);
  }

  /** A value other than current is followed from now on instead of it. */
  @Override
  public void setValue(Object value) {
    if (value != current) {
      if (current != null) {
        unlisten(current);
      }
      current = value;
      if (value != null && active) {
        listen(value);
      }
    }
    super.setValue(value);
  }

  @Override
  public void onActive() {
    active = true;
    if (current != null) {
      listen(current);
    }
  }

  @Override
  public void onInactive() {
    active = false;
    if (current != null) {
      unlisten(current);
    }
  }

  public final void listen(Object value) {
    if (value instanceof RealmList) {
      ((RealmList) value).addChangeListener(listener);
    } else if (value instanceof RealmResults) {
      ((RealmResults) value).addChangeListener(listener);
    } else {
      ((RealmObject) value).addChangeListener(listener);
    }
  }

  public final void unlisten(Object value) {
    if (value instanceof RealmList) {
      ((RealmList) value).removeChangeListener(listener);
    } else if (value instanceof RealmResults) {
      ((RealmResults) value).removeChangeListener(listener);
    } else {
      ((RealmObject) value).removeChangeListener(listener);
    }
  }
}
