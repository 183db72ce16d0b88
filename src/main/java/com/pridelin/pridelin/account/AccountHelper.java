package com.pridelin.pridelin.account;

import android.content.Context;

import com.pridelin.pridelin.member.UserInfo;

/**
 * The signed-in account as the review editor reads it, from the main version's login store
 * (UserAccount, the "_user" preferences).
 */
public class AccountHelper {

	/** The account's uid; empty when nobody is signed in. */
	public static String getPassport(Context context) {
		return UserAccount.loadUserInfo(context).uid;
	}

	/** Nickname and avatar URL of the signed-in account (empty values when nobody is). */
	public static UserInfo getAccountInfo(Context context) {
		return UserAccount.loadUserInfo(context);
	}
}
