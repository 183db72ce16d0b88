package com.pridelin.pridelin.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.member.UserInfo;

final class LoginResultRunnable implements Runnable {
    final WebLoginBridge bridge;
    private final String json;

    LoginResultRunnable(WebLoginBridge bridge, String str) {
        this.bridge = bridge;
        json = str;
    }

    @Override
    public final void run() {
        try {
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
