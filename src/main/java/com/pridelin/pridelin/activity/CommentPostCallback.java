package com.pridelin.pridelin.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pridelin.pridelin.utils.RequestCallback;

import org.json.JSONObject;

/**
 * Answer of the appraise call that a game's first review makes: it names the game's review topic
 * ({"topicid":n}, or inside "data"), and the review is then sent to that topic.
 */
final class CommentPostCallback implements RequestCallback {
	final EditGameCommentActivity activity;

	CommentPostCallback(EditGameCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(Object response) {
		int topicId = 0;
		try {
			JSONObject root = new JSONObject(String.valueOf(response));
			JSONObject data = root.optJSONObject("data");
			topicId = root.optInt("topicid", data == null ? 0 : data.optInt("topicid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (topicId == 0) {
			onErrorResponse(null);
			return;
		}
		activity.topicId = topicId;
		activity.submitComment(activity.comment,
				EditGameCommentActivity.getHeartAction(activity.heart, activity.lastHeart));
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		EditGameCommentActivity.dismissProgress(activity, false);
		Toast.makeText(activity, "评论失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
