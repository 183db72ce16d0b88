/*
 * Rebuilds a GiftInfo from a Parcel one field at a time, and gives typed GiftInfo arrays through
 * newArray.
 */
package com.pridelin.pridelin.member;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftInfoCreator implements Parcelable.Creator {

	/**
	 * Reads in exactly the order GiftInfo.writeToParcel writes.
	 */
	@Override
	public final Object createFromParcel(Parcel p) {
		GiftInfo info = new GiftInfo();
		info.code = p.readString();
		// Each read must match the type that was written; reading an int where a long was written
		// would shift every later value.
		info.endTime = p.readLong();
		info.name = p.readString();
		info.id = p.readLong();
		info.remaining = p.readInt();
		info.total = p.readInt();
		info.startTime = p.readLong();
		info.thumbnail = p.readString();
		info.collectStatus = p.readInt();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new GiftInfo[size];
	}
}
