/*
 * Handles a login result that can lead to the nickname screen. Errno 0 saves the returned user
 * info, sets RESULT_OK and closes the screen. Errno 10010 opens the nickname screen, and any other
 * errno shows errmsg in a toast. Empty bodies are skipped. The finally block hides the progress
 * view after success, an empty body or a JSON parse failure, and onError hides it too.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util2.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginWithNickNameListener implements DataCallback {

    final LoginActivity activity;
    private final UserInfo userInfo;

    LoginWithNickNameListener(LoginActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public final void onError(VolleyError error) {
        Logger.log("tag", "tree this is happen error:" + error);
        activity.showProgress(false);
    }

    @Override
    public final void onSuccess(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                UserInfo new_userInfo = UserInfo.fromJson(new JSONObject(data));
                if (new_userInfo.status.errno == 0) {
                    UserAccount.saveUserInfo(activity.self, new_userInfo);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (new_userInfo.status.errno == 10010) {
                    // Passes the userInfo given to the constructor, not the parsed response, so
                    // the nickname screen gets the original login data and its extra info.
                    SetNickNameActivity.start(activity.self, userInfo, userInfo.extraInfo);
                } else {
                    Toast.makeText(activity.self, "" + new_userInfo.status.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.showProgress(false);
        }
    }
}
