/*
 * Wraps a SparseBooleanArray of checked positions as a Parcelable so it can go into a Bundle;
 * writeToParcel and CREATOR carry it through Parcel's sparse boolean array calls.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/** A list's checked positions, kept in saved instance state. */
public final class SparseSelectionParcel implements Parcelable {

  /**
   * The constructor keeps the caller's array itself, so changes made to it before writing show in
   * the parcel.
   */
  public final SparseBooleanArray items;

  public SparseSelectionParcel(final SparseBooleanArray items) {
    this.items = items;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeSparseBooleanArray(items);
  }

  public static final Creator<SparseSelectionParcel> CREATOR = new Creator<SparseSelectionParcel>() {
    @Override
    public SparseSelectionParcel createFromParcel(final Parcel in) {
      return new SparseSelectionParcel(in.readSparseBooleanArray());
    }

    @Override
    public SparseSelectionParcel[] newArray(final int size) {
      return new SparseSelectionParcel[size];
    }
  };
}
