/*
 * Fills WebHomeFragmet's list from the online games response and marks it loaded. A failure shows
 * the retry layout instead.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.pridelin.pridelin.gamedownload.AppListParser;

/**
 * WebHomeFragmet's online games ({"data": [app, ...], "category": {"title", "id"}}): the category
 * becomes the list's section header, the games its rows.
 */
final class LoadCallback implements FutureCallback<JsonObject> {
	final WebHomeFragmet fragment;

	LoadCallback(WebHomeFragmet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		WebHomeFragmet f = fragment;
		// A null activity means the fragment is detached, so no views are touched.
		if (f.getActivity() == null) {
			return;
		}
		f.progressBar.setVisibility(View.GONE);
		if (e != null || result == null) {
			f.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		JsonElement category = result.get("category");
		// The header is added only while headerView is null. Once headerView is set, repeated
		// loads do not add it again.
		if (category != null && category.isJsonObject() && f.headerView == null) {
			JsonObject c = category.getAsJsonObject();
			f.addSectionHeader(c.get("title").getAsString(), c.get("id").getAsLong());
		}
		f.adapter.setData(AppListParser.apps(result));
		// The adapter is attached on the first success only. Later loads just replace its data
		// through setData.
		if (f.listView.getAdapter() == null) {
			f.listView.setAdapter(f.adapter);
		}
		f.loaded = true;
		f.listView.setVisibility(View.VISIBLE);
	}
}
