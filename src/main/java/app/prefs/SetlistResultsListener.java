package app.prefs;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import app.realm.SetlistObserver;

/** Keeps the count of stored setlists and refreshes the page's action mode when it changes. */
public final class SetlistResultsListener implements RealmChangeListener<RealmResults> {
  public final SetlistObserver observer;
  public final SetlistChangeListener listener;

  public SetlistResultsListener(final SetlistObserver observer, final SetlistChangeListener listener) {
    this.observer = observer;
    this.listener = listener;
  }

  @Override
  public void onChange(final RealmResults results) {
    observer.count = results.size();
    listener.refreshActionMode();
  }
}
