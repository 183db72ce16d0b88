/*
 * Rebuilds an AppInfo from a Parcel one field at a time, and gives Android typed AppInfo arrays
 * through newArray.
 */
package com.pridelin.pridelin.member;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator {

		/**
		 * Reads in exactly the order AppInfo.writeToParcel writes.
		 */
		@Override
		public final Object createFromParcel(Parcel p) {
			AppInfo app = new AppInfo();
			app.id = p.readLong();
			app.title = p.readString();
			app.rate = p.readFloat();
			app.type = p.readInt();
			app.beta = p.readString();
			app.apkUrl = p.readString();
			app.thumbnail = p.readString();
			// Booleans are stored as ints, and only 1 reads back as true.
			app.selected = p.readInt() == 1;

			app.intro = p.readString();
			// readStringList fills the lists the new AppInfo already holds, so those lists must
			// exist before this call.
			p.readStringList(app.smallPictures);
			p.readStringList(app.pictures);

			app.totalBytes = p.readLong();
			app.downloadedBytes = p.readLong();
			app.status = p.readInt();
			app.favorite = p.readInt() == 1;
			app.isWeb = p.readInt() == 1;

			app.murl = p.readString();
			return app;
		}

		@Override
		public final Object[] newArray(int size) {
			// The array must be of type AppInfo so that callers can cast it to AppInfo[].
			return new AppInfo[size];
		}

}
