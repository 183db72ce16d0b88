/*
 * Builds a UserInfo from a user JSON response. fromJson reads the required status, errno, err,
 * errmsg and timestamp keys, putting errno, err and errmsg into the linked ApiStatus. It reads the
 * data block only when errno is 0, choosing an avatar URL from several optional keys. Any missing
 * required key throws JSONException to the caller.
 */
package com.pridelin.pridelin.member;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.util.AppUtils;

public final class UserInfo implements Serializable{

	/**
	 * The status object keeps a reference back to this UserInfo, so each instance is created with
	 * its own paired ApiStatus.
	 */
	public ApiStatus status = new ApiStatus(this);
	public String uid;
	public String username;
	public String nickname;
	public String email;
	public String mobile;
	public String gender;
	public String avatarUrl;
	public String extraInfo;

	public boolean emailVerified;
	public boolean mobileVerified;

	public int accountLevel;

	public long timestamp;
	boolean success;

	public static final UserInfo fromJson(final JSONObject json)
			throws JSONException {
		final UserInfo userInfo = new UserInfo();
		
		// success is true only when status is the exact string "true".
		userInfo.success = json.getString("status").equals("true");
		userInfo.status.errno = json.getInt("errno");
		userInfo.status.err = json.getInt("err");
		userInfo.status.errmsg = json.getString("errmsg");
		
		userInfo.timestamp = json.getLong("timestamp");
		
		// With any errno other than 0, the profile fields stay null or false and only the status
		// and timestamp are filled.
		if(userInfo.status.errno == 0){
			JSONObject object = json.getJSONObject("data");
			userInfo.uid = object.getString("uid");
			userInfo.username = object.getString("username");
			userInfo.nickname = object.getString("nickname");
			if (!object.isNull("email")) {
				userInfo.email = object.getString("email");
			}
			if (!object.isNull("emailverify")) {
				userInfo.emailVerified = object.getInt("emailverify") == 1;
			}
			if (!object.isNull("mobile")) {
				userInfo.mobile = object.getString("mobile");
			}
			if (!object.isNull("mobileverify")) {
				userInfo.mobileVerified = object.getInt("mobileverify") == 1;
			}

			// Fall back to the HD avatar, then the third-party figure URL
			String avatar = "";
			if (!object.isNull("avatar")) {
				avatar = object.getString("avatar");
			}
			if (TextUtils.isEmpty(avatar) && !object.isNull("avatarhd")) {
				avatar = object.getString("avatarhd");
			}
			if (TextUtils.isEmpty(avatar) && !object.isNull("figureurl")) {
				avatar = object.getString("figureurl");
			}
			// Paths without "http" get AppUtils.myBase prefixed, so "a.png" becomes myBase +
			// "a.png", and an empty avatar becomes myBase alone.
			if(!avatar.contains("http")){
				avatar = AppUtils.myBase + avatar;
			}
			userInfo.avatarUrl = avatar;
			userInfo.gender = object.getString("gender");
		}
		return userInfo;
	}
}
