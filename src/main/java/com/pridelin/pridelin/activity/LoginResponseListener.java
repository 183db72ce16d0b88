/*
 * Handles the login request result. A JSON body whose status errno is 0 saves the user info,
 * reports RESULT_OK and closes the login screen. Any other errno shows the server's errmsg in a
 * toast, and unparseable JSON shows a fixed failure toast. Network errors, null bodies and these
 * outcomes all end by hiding the progress view.
 */
package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util2.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseListener implements DataCallback {

    final LoginActivity activity;

    LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        Logger.log("LoginActivity", "tree this is Loging error:" + error);
        activity.showProgress(false);
    }

    @Override
    public final void onSuccess(String data) {
        if (data != null) {
            try {
                UserInfo userInfo_new = UserInfo.fromJson(new JSONObject(data));
                if (userInfo_new.status.errno == 0) {
                    UserAccount.saveUserInfo(activity.self, userInfo_new);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // The empty-string prefix turns a null errmsg into the text "null" instead of
                    // passing null to the toast.
                    Toast.makeText(activity.self, "" + userInfo_new.status.errmsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.self, "登陆失败", Toast.LENGTH_SHORT).show();
            }
        }
        activity.showProgress(false);
    }
}
