// Stand-in for androidx.databinding:databinding-runtime (not served): ObservableField.
package androidx.databinding;

/** A value that tells its observers when set to another object. */
public class ObservableField<T> extends BaseObservable {
  private T mValue;

  public ObservableField() {
  }

  public ObservableField(T value) {
    mValue = value;
  }

  public T get() {
    return mValue;
  }

  public void set(T value) {
    if (value != mValue) {
      mValue = value;
      notifyChange();
    }
  }
}
