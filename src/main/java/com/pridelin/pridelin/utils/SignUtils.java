package com.pridelin.pridelin.utils;

import com.pridelin.pridelin.util2.DesEncryptor;

/**
 * The uid the review API takes: the account's passport sealed with the device's IMEI, as the main
 * version's gift requests seal the uid (account.UserAccount.requestGift).
 */
public class SignUtils {

	public static String buildUid(String imei, String passport) {
		if (passport == null || passport.length() == 0) {
			return "";
		}
		String uid = DesEncryptor.encrypt(imei, passport.trim());
		return uid == null ? "" : uid.trim();
	}
}
