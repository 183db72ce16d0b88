package com.pridelin.pridelin.cache;

import android.content.Context;

import com.pridelin.pridelin.member.GiftInfo;

import java.util.HashMap;

/**
 * The gifts the user received (gift id to GiftInfo with its code), kept for the process.
 */
public class LocalCacheManager {
	static LocalCacheManager instance;

	final HashMap<Long, GiftInfo> receivedGifts = new HashMap<Long, GiftInfo>();

	public static synchronized LocalCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalCacheManager();
		}
		return instance;
	}

	public final synchronized HashMap<Long, GiftInfo> getReceivedGifts() {
		return receivedGifts;
	}

	public final synchronized void saveReceivedGift(GiftInfo gift) {
		receivedGifts.put(Long.valueOf(gift.id), gift);
	}
}
