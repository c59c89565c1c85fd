/*
 * Holds one decoded application entry, a control code and a URL, as a metadata entry that can be
 * passed in a Parcel. AitMetadataDecoder builds it; populate adds nothing to a builder, and the
 * format and byte accessors return null.
 */
package broadcast.ait;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.SavedStateCreator;

import com.google.android.gms.internal.measurement.S0_2;

import mediacommon.Format;
import mediacommon.MetadataBuilder;
import mediacommon.MetadataEntry;

public final class AitApplication implements MetadataEntry {

	public static final Parcelable.Creator<AitApplication> CREATOR = new SavedStateCreator(18);
	public final int controlCode;

	public final String url;

	public AitApplication(int i, String str) {
		this.controlCode = i;
		this.url = str;
	}

	@Override
	public final void populate(MetadataBuilder builder) {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final Format getFormat() {
		return null;
	}

	@Override
	public final byte[] getBytes() {
		return null;
	}

	public final String toString() {
		StringBuilder sb = new StringBuilder("Ait(controlCode=");
		sb.append(this.controlCode);
		sb.append(",url=");
		return S0_2.n(sb, this.url, ")");
	}

	/**
	 * The url is written first and controlCode second, so whatever reads the Parcel back must read
	 * a string and then an int, in that order.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.url);
		parcel.writeInt(this.controlCode);
	}
}
