/*
 * Rebuilds a NewsInfo from a Parcel by reading fields in the exact order NewsInfo.writeToParcel
 * writes them, and creates typed NewsInfo arrays.
 */
package com.pridelin.pridelin.member;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsInfoCreator implements Parcelable.Creator {
	
		@Override
		public final Object createFromParcel(Parcel p) {
			NewsInfo info = new NewsInfo();
			info.serverId = p.readLong();
			info.title = p.readString();
			info.rate = p.readFloat();
			info.summary = p.readString();
			info.loveCount = p.readInt();
			info.commentCount = p.readInt();
			
			info.thumbUrl = p.readString();
			info.imageUrl = p.readString();
			info.type = p.readInt();
			// Only 1 reads as true, matching the 1 or 0 written for read and hasNext.
			info.read = p.readInt() == 1;
			info.page = p.readInt();
			info.style = p.readInt();
			info.hasNext = p.readInt() == 1;
			
			return info;
		}
	
		@Override
		public final Object[] newArray(int size) {
			return new NewsInfo[size];
		}
	
}
