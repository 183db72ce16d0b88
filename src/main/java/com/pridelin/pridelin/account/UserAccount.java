/*
 * Keeps the signed-in user's profile in the "_user" SharedPreferences file and announces changes
 * by broadcast. saveUserInfo writes the profile, records its uid in "_last_user_info" and
 * broadcasts loginSuccessAction; loadUserInfo reads the profile back with defaults, and isLoggedIn
 * and requestGift build on it. logout clears "_user" but leaves "_last_user_info", so the last uid
 * outlives a logout. isInstalled checks a gift's packages against the application's cached app
 * map.
 */
package com.pridelin.pridelin.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util2.AppUtils;
import com.pridelin.pridelin.util2.DataCallback;
import com.pridelin.pridelin.util2.DesEncryptor;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.HashMap;
import java.util.Map;

public final class UserAccount
{
  /**
   * Receivers must register for these exact action strings; saveUserInfo and logout send them.
   */
  public static String loginSuccessAction = "action_loggin_success";
  public static String logoutAction = "action_loggin_out";

  /**
   * When no user is logged in, nothing is sent and paramDataCallback is not called here. Otherwise
   * the request carries the DES result for device id and trimmed uid as "uid", the gift id as a
   * decimal string, and the plain device id as "imei".
   */
  public static void requestGift(Context context, long paramLong, DataCallback paramDataCallback)
  {
    String str = com.pridelin.pridelin.util.AppUtils.giftCollectUrl;
    if (isLoggedIn(context))
    {
      UserInfo userInfo = loadUserInfo(context);
      HashMap localHashMap = new HashMap();
      String deviceId = AppUtils.getDeviceId2(context);
      String trim = DesEncryptor.encrypt(deviceId, userInfo.uid.trim());
      localHashMap.put("uid", trim.trim());
      localHashMap.put("giftid", "" + paramLong);
      localHashMap.put("imei", deviceId);
      ImageRequestManager.getInstance(context).addHeaderRequest(str, localHashMap, paramDataCallback);
    }
  }

  public static void logout(Context context)
  {
    // The logout request goes out with a null listener, so its response is not handled. The local
    // profile is cleared whatever the server does.
    String str = com.pridelin.pridelin.util.AppUtils.myBase + "service/user/mobilelogout";

    ImageRequestManager.getInstance(context).addCachedRequest(str, (ResponseListener) null);
    SharedPreferences.Editor localEditor = context.getSharedPreferences("_user", 0).edit();
    localEditor.clear();
    // The commit finishes before the broadcast, so receivers that call loadUserInfo already see an
    // empty profile and isLoggedIn returns false.
    localEditor.commit();
    context.sendBroadcast(new Intent(logoutAction));
  }

  /**
   * Never returns null. Missing keys fall back to UserInfo's own defaults for username, nickname
   * and avatar, "" for uid, "U" for gender, 0 for timestamp and 1009 for accountLevel. The key
   * spellings ("nickrname", "thumbe") must match saveUserInfo's.
   */
  public static UserInfo loadUserInfo(Context context)
  {
    SharedPreferences localSharedPreferences = context.getSharedPreferences("_user", 0);
    UserInfo userInfo = new UserInfo();
    userInfo.username = localSharedPreferences.getString("username", userInfo.username);
    userInfo.nickname = localSharedPreferences.getString("nickrname", userInfo.nickname);
    userInfo.avatarUrl = localSharedPreferences.getString("thumbe", userInfo.avatarUrl);
    userInfo.email = localSharedPreferences.getString("email", "");
    userInfo.emailVerified = localSharedPreferences.getBoolean("is_email_verify", false);
    userInfo.mobile = localSharedPreferences.getString("mobile_number", "");
    userInfo.mobileVerified = localSharedPreferences.getBoolean("is_mobile_verify", false);
    userInfo.uid = localSharedPreferences.getString("_uid", "");
    userInfo.timestamp = localSharedPreferences.getLong("logintime", 0L);
    userInfo.gender = localSharedPreferences.getString("sex", "U");
    userInfo.accountLevel = localSharedPreferences.getInt("login_type", 1009);
    return userInfo;
  }

  /**
   * The uid check runs before the new profile is written. Example: last uid "A", saving "B" clears
   * RecordStore details; saving "A" again keeps them, even after a logout in between. A null uid
   * never equals the stored string, so it also clears.
   */
  public static void saveUserInfo(Context context, UserInfo paramUserInfo)
  {
    // A different user than last time: drop the stored records
    if (!context.getSharedPreferences("_last_user_info", 0).getString("_uid", "").equals(paramUserInfo.uid))
      RecordStore.getInstance(context).clearDetails();
    SharedPreferences.Editor localEditor = context.getSharedPreferences("_user", 0).edit();
    localEditor.putString("username", paramUserInfo.username);
    localEditor.putString("nickrname", paramUserInfo.nickname);
    localEditor.putString("_uid", paramUserInfo.uid);
    localEditor.putString("thumbe", paramUserInfo.avatarUrl);
    localEditor.putString("email", paramUserInfo.email);
    localEditor.putBoolean("is_email_verify", paramUserInfo.emailVerified);
    localEditor.putString("mobile_number", paramUserInfo.mobile);
    localEditor.putLong("logintime", paramUserInfo.timestamp);
    localEditor.putString("sex", paramUserInfo.gender);
    // login_type is stored as the constant 1009, whatever accountLevel the passed UserInfo
    // carries.
    localEditor.putInt("login_type", 1009);
    localEditor.commit();
    String str = paramUserInfo.uid;
    SharedPreferences.Editor lastUserEditor = context.getSharedPreferences("_last_user_info", 0).edit();
    lastUserEditor.putString("_uid", str);
    lastUserEditor.commit();
    // Sent after both commits, so a receiver reading the preferences sees the new user; the
    // UserInfo itself rides along as the "_info" extra.
    Intent localIntent = new Intent();
    localIntent.setAction(loginSuccessAction);
    localIntent.putExtra("_info", paramUserInfo);
    context.sendBroadcast(localIntent);
  }

  /**
   * True only when the stored uid is non-empty.
   */
  public static boolean isLoggedIn(Context paramContext)
  {
    UserInfo userInfo = loadUserInfo(paramContext);
    return (userInfo != null) && (!TextUtils.isEmpty(userInfo.uid));
  }

  /**
   * With a non-empty packages array, true when packageName or any listed package is a key of
   * appInfoCache. With no packages, only packageName is checked. A null cache gives false.
   * Example: packageName "a", packages {"b","c"}, cache holding "c" gives true.
   */
  public static boolean isInstalled(GiftInfo paramGiftInfo)
  {
    boolean bool = true;
    Map map = MyApplication.getInstance().appInfoCache;
    if ((map != null) && (paramGiftInfo.packages != null) && (paramGiftInfo.packages.length > 0))
    {
      if (map.containsKey(paramGiftInfo.packageName))
        return bool;
      String[] arrayOfString = paramGiftInfo.packages;
      for (String name : arrayOfString)
      {
        if (map.containsKey(name))
          return bool;
      }
    }
    else if ((map != null) && map.containsKey(paramGiftInfo.packageName))
    {
      return bool;
    }
    return false;
  }
}
