package app.ui.song;

import androidx.databinding.Observable;

/** Passes a change of one of the editor's fields on as a change of the whole editor model. */
public final class ChangeForwarder extends Observable.OnPropertyChangedCallback {

  public final ResourceItemsAdapter adapter;

  public ChangeForwarder(final ResourceItemsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onPropertyChanged(final Observable sender, final int propertyId) {
    adapter.notifyChange();
  }
}
