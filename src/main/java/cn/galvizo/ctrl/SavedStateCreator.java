/*
 * Gives the platform the two factory calls a Parcelable needs: one saved state read from a parcel,
 * and a typed array of states.
 */
package cn.galvizo.ctrl;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a CScrollTextView.SavedState from its parcel. */
class SavedStateCreator implements Parcelable.Creator<CScrollTextView.SavedState> {

	@Override
	public CScrollTextView.SavedState createFromParcel(Parcel in) {
		return new CScrollTextView.SavedState(in);
	}

	@Override
	public CScrollTextView.SavedState[] newArray(int size) {
		return new CScrollTextView.SavedState[size];
	}
}
