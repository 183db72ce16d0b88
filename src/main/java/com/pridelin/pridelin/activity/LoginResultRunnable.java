/*
 * Runs on the UI thread after a web page reports a login, turning the reported JSON into a saved
 * user and closing WebViewActivity with result 100.
 */
package com.pridelin.pridelin.activity;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util.AppUtils;

final class LoginResultRunnable implements Runnable {
    final WebLoginBridge bridge;
    private final String json;

    LoginResultRunnable(WebLoginBridge bridge, String str) {
        this.bridge = bridge;
        json = str;
    }

    @Override
    public final void run() {
        // Only a page of the account host (register, forgotten password) may hand over a user.
        String page = bridge.activity.webView.getUrl();
        // A page with no URL is rejected before any parsing.
        if (page == null || !Uri.parse(AppUtils.myBase).getHost().equals(Uri.parse(page).getHost())) {
            return;
        }
        try {
            // Malformed JSON is only logged and leaves the activity open. A null user from
            // fromJson still finishes with result 100, just without saving anything.
            UserInfo userInfo = UserInfo.fromJson(new JSONObject(json));
            if (userInfo != null) {
                UserAccount.saveUserInfo(bridge.activity.self, userInfo);
            }
            bridge.activity.setResult(100);
            bridge.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
