package app.loading;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;

/**
 * Live data of one Realm object (kind 1: a song): observers get the object that load was given,
 * again when Realm has loaded it (an async query's result) and whenever it changes, while they are
 * active.
 */
public final class SongLoader extends LiveData<RealmObject> implements RealmChangeListener<RealmObject> {

  public final int kind;
  public RealmObject object;

  public SongLoader(final int kind) {
    this.kind = kind;
  }

  public final void load(final RealmObject object) {
    if (this.object != null && hasActiveObservers()) {
      this.object.removeChangeListener(this);
    }
    this.object = object;
    if (hasActiveObservers()) {
      object.addChangeListener(this);
    }
    setValue(object);
  }

  @Override
  protected final void onActive() {
    if (object != null) {
      object.addChangeListener(this);
    }
  }

  @Override
  protected final void onInactive() {
    if (object != null) {
      object.removeChangeListener(this);
    }
  }

  @Override
  public final void onChange(final RealmObject changed) {
    setValue(changed);
  }
}
