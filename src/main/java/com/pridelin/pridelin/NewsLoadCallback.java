package com.pridelin.pridelin;

import android.view.View;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.member.LocalArticle;

/**
 * The article NextNewsWebActivity loaded from its address: it is kept (LocalCacheManager) and shown
 * once its comment count (the paginator) has come; a failure shows the retry view.
 */
final class NewsLoadCallback implements FutureCallback<JsonObject> {
	final NextNewsWebActivity activity;
	final String id;

	NewsLoadCallback(NextNewsWebActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public final void onCompleted(Exception e, JsonObject result) {
		if (activity.isFinishing()) {
			return;
		}
		if (e != null || result == null || result.get("title") == null || result.get("weburl") == null) {
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		LocalCacheManager.getInstance(activity).saveArticle(new LocalArticle(id, result.toString()));
		activity.cachedNews = result;
		activity.newsTitle = result.get("title").getAsString();
		activity.newsWebUrl = result.get("weburl").getAsString();
		activity.loadPaginator(activity.newsTitle, activity.newsWebUrl);
	}
}
