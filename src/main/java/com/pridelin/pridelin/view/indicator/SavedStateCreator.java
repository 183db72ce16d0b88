/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState instances from a Parcel and
 * allocates arrays of that type.
 */
package com.pridelin.pridelin.view.indicator;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel paramParcel) {
		return new PagerSlidingTabStrip.SavedState(paramParcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int paramInt) {
		return new PagerSlidingTabStrip.SavedState[paramInt];
	}
}
