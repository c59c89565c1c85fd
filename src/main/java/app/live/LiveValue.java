package app.live;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.realm.RealmObject;
import io.realm.RealmResults;

import app.observe.ResultsChangeObserver;

/**
 * LiveData over a live Realm source: kind 1 a RealmObject, kind 2 RealmResults. While observed it
 * listens to the current source and hands out the source again on each change; setting a source
 * moves the listener onto it.
 */
public final class LiveValue extends MutableLiveData {

  public final int kind;
  public Object current;
  public final Object listener = new ResultsChangeObserver(this);
  public boolean listening;

  public LiveValue(final int kind) {
    this.kind = kind;
  }

  public final Object get() {
    return getValue();
  }

  public final void attach(final LifecycleOwner owner, final Observer observer) {
    observe(owner, observer);
  }

  /** Hands out the value as it is, keeping the source. */
  public final void update(final Object value) {
    super.setValue(value);
  }

  /** Watches another source; it is handed out at once, loaded or not. */
  public final void setSource(final Object source) {
    if (listening) {
      removeListener(current);
    }
    current = source;
    if (listening) {
      addListener(current);
    }
    update(source);
  }

  @Override
  public void setValue(final Object value) {
    setSource(value);
  }

  @Override
  protected void onActive() {
    listening = true;
    addListener(current);
    if (isLoaded(current) && getValue() != current) {
      update(current);
    }
  }

  @Override
  protected void onInactive() {
    removeListener(current);
    listening = false;
  }

  private static boolean isLoaded(final Object source) {
    if (source instanceof RealmResults) {
      return ((RealmResults) source).isValid() && ((RealmResults) source).isLoaded();
    }
    return source instanceof RealmObject && ((RealmObject) source).isLoaded();
  }

  private void addListener(final Object source) {
    if (source instanceof RealmResults) {
      ((RealmResults) source).addChangeListener((ResultsChangeObserver) listener);
    } else if (source instanceof RealmObject) {
      ((RealmObject) source).addChangeListener((ResultsChangeObserver) listener);
    }
  }

  private void removeListener(final Object source) {
    if (source instanceof RealmResults) {
      ((RealmResults) source).removeChangeListener((ResultsChangeObserver) listener);
    } else if (source instanceof RealmObject) {
      ((RealmObject) source).removeChangeListener((ResultsChangeObserver) listener);
    }
  }
}
