package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.motion.ScrollOffsetState;

/**
 * Creator of parcelled states; kind tells which: 16 the scroll state of OffsetScrollView.
 */
@SuppressWarnings("rawtypes")
public final class SavedStateCreator implements Parcelable.Creator {

  public final int kind;

  public SavedStateCreator(int kind) {
    this.kind = kind;
  }

  @Override
  public Object createFromParcel(Parcel source) {
    switch (kind) {
      case 16: {
        // Read in the order writeToParcel wrote: the superclass state, then the offset.
        ScrollOffsetState state = new ScrollOffsetState(source);
        state.scrollOffset = source.readFloat();
        return state;
      }
      default:
        throw new IllegalStateException("no creator of kind " + kind);
    }
  }

  @Override
  public Object[] newArray(int size) {
    switch (kind) {
      case 16:
        return new ScrollOffsetState[size];
      default:
        throw new IllegalStateException("no creator of kind " + kind);
    }
  }
}
