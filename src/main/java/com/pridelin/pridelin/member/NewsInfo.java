/*
 * Parcelable news item covering server id, title, rate, counts, summary, image URLs, type, page,
 * style, and read and next-page flags. writeToParcel writes every field, and NewsInfoCreator,
 * exposed as CREATOR, reads them back in the same order.
 */
package com.pridelin.pridelin.member;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsInfo implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new NewsInfoCreator();
	
	public long serverId;
	
	public String title;
	
	public float rate;
	
	public int loveCount;
	
	public int commentCount;
	
	public String summary;
	
	public String thumbUrl;
	
	public String imageUrl;
	
	public int type;
	
	public int page;
	
	public int style;
	
	public boolean read;
	
	public boolean hasNext;
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order must match createFromParcel exactly, because values are read by position. Here
	 * summary comes before the two counts, so moving a field on one side only shifts every later
	 * value. Booleans are written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(serverId);
		dest.writeString(title);
		dest.writeFloat(rate);
		dest.writeString(summary);
		dest.writeInt(loveCount);
		dest.writeInt(commentCount);
		
		dest.writeString(thumbUrl);
		dest.writeString(imageUrl);
		dest.writeInt(type);
		dest.writeInt(read ? 1 : 0);
		dest.writeInt(page);
		dest.writeInt(style);
		dest.writeInt(hasNext?1:0);
		
	}
}
