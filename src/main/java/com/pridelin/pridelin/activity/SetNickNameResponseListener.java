/*
 * Handles the server reply to a nickname change for SetNickNameActivity. A non-empty body is
 * parsed into a UserInfo. An errno of 0 saves the user, sets result 100 and finishes the activity,
 * while any other errno shows the server's errmsg. Every path, including onError, ends by hiding
 * the progress indicator.
 */
package com.pridelin.pridelin.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.account.UserAccount;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.UserInfo;
import com.pridelin.pridelin.util2.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SetNickNameResponseListener implements DataCallback {
    final SetNickNameActivity activity;

    SetNickNameResponseListener(SetNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String data) {
        // An empty body skips parsing and only hides progress.
        if (!TextUtils.isEmpty(data)) {
            try {
                UserInfo userInfo = UserInfo.fromJson(new JSONObject(data));
                if (userInfo.status.errno == 0) {
                    UserAccount.saveUserInfo(activity.self, userInfo);
                    activity.setResult(100);
                    activity.showProgress(false);
                    activity.finish();
                } else {
                    Toast.makeText(activity.self, new StringBuilder().append(userInfo.status.errmsg).toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This also runs after the success branch, so progress is hidden twice there.
        activity.showProgress(false);
    }

    @Override
    public final void onError(VolleyError volleyError) {
        Logger.error("tag", "tree this is error :" + volleyError.toString());
        activity.showProgress(false);
    }
}
