package com.pridelin.pridelin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The first page of the article's comments: their total ("total") goes into the title badge, shown
 * when there are any; then the article is shown, with or without the count.
 */
final class PaginatorCallback implements FutureCallback<JsonObject> {
	final NextNewsWebActivity activity;

	PaginatorCallback(NextNewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompleted(Exception e, JsonObject result) {
		if (activity.isFinishing()) {
			return;
		}
		int total = 0;
		if (e == null && result != null) {
			JsonElement count = result.get("total");
			total = count == null ? 0 : count.getAsInt();
		}
		if (total > 0) {
			activity.titleView.setText(total + "评论");
			activity.mHandler.sendEmptyMessage(activity.messageWhatShow);
		} else {
			activity.mHandler.sendEmptyMessage(activity.messageWhatHide);
		}
		if (activity.cachedNews != null) {
			activity.bindNewsData(activity.cachedNews);
		}
	}
}
