package com.pridelin.pridelin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.utils.RequestCallback;

import org.json.JSONObject;

/**
 * Answer of the review post ({"errno":0} when it was taken): the editor closes with RESULT_OK, or
 * stays open with a word of the failure.
 */
final class CommentUploadCallback implements RequestCallback {
	final EditGameCommentActivity activity;

	CommentUploadCallback(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		int errno = -1;
		try {
			errno = new JSONObject(String.valueOf(response)).optInt("errno", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (errno != 0) {
			onErrorResponse(null);
			return;
		}
		Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		EditGameCommentActivity.dismissProgress(activity, true);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		EditGameCommentActivity.dismissProgress(activity, false);
		Toast.makeText(activity, "评论失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
