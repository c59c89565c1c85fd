/*
 * Carries the scroll fraction of OffsetScrollView through saved instance state. writeToParcel
 * appends the float after the superclass data, so any reader must take it in that same order.
 */
package app.ui.motion;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.measurement.SavedStateCreator;

public final class ScrollOffsetState extends View.BaseSavedState {
    /**
     * Parcels are turned back into instances through SavedStateCreator, built with 16.
     */
    public static final Parcelable.Creator<ScrollOffsetState> CREATOR =
            new SavedStateCreator(16);

    public float scrollOffset;

    public ScrollOffsetState(Parcel dest) {
        super(dest);
    }

    public ScrollOffsetState(Parcelable source) {
        super(source);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.scrollOffset);
    }
}
