package com.pridelin.pridelin.member;

import android.content.Context;

/**
 * The stored news rows of a news tab (LocalDataStore, where read marks are kept too): a refresh of a
 * tab drops them, as fragment/DynamicFragment does.
 */
public class ReadRecordManager {
	static ReadRecordManager instance;

	final Context context;

	ReadRecordManager(Context context) {
		this.context = context;
	}

	public static synchronized ReadRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReadRecordManager(context.getApplicationContext());
		}
		return instance;
	}

	public final void clearRecords(int index) {
		LocalDataStore.getInstance(context).deleteNewsList(index);
	}
}
