/*
 * Shared by the four list callbacks. The string ones turn the body into JSON with parse before
 * calling done, while the JsonObject ones pass their result straight in. firstPage decides whether
 * to replace or append, and done also counts pages and ends loading with hasmore's no-more flag.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridelin.pridelin.member.GiftInfo;

import java.util.ArrayList;

/**
 * What GiftSubFragment's list answers ({"data": [gift, ...], "hasmore": 0|1}, each gift as
 * GiftInfo.fromJson reads it) do to the list: the first page replaces the rows, a later one adds to them.
 */
abstract class GiftListCallback {
	final GiftSubFragment fragment;
	final boolean firstPage;

	GiftListCallback(GiftSubFragment fragment, boolean firstPage) {
		this.fragment = fragment;
		this.firstPage = firstPage;
	}

	final void done(Exception e, JsonObject json) {
		GiftSubFragment f = fragment;
		if (f.getActivity() == null) {
			return;
		}
		f.progressBar.setVisibility(View.GONE);
		if (e != null) {
			// The error view replaces the list only when the first page fails with nothing shown;
			// any other failure just stops loading and keeps the rows.
			if (firstPage && f.adapter.getCount() == 0) {
				f.listView.setVisibility(View.GONE);
				f.loadingLayout.setVisibility(View.VISIBLE);
			}
			f.stopLoading(false);
			return;
		}
		ArrayList gifts = new ArrayList();
		JsonElement data = json.get("data");
		if (data != null && data.isJsonArray()) {
			for (JsonElement item : data.getAsJsonArray()) {
				gifts.add(GiftInfo.fromJson(item.getAsJsonObject()));
			}
		}
		if (firstPage) {
			f.dataList.clear();
			// The page count only changes on success: a first load sets 1, and two more pages
			// after it make 3.
			f.page = 1;
		} else {
			f.page++;
		}
		f.dataList.addAll(gifts);
		f.listView.setVisibility(View.VISIBLE);
		f.adapter.setData(f.dataList);
		// stopLoading gets true when "hasmore" is missing or 0.
		f.stopLoading(!AppListParser.hasMore(json));
		f.onLoadFinished();
	}

	static JsonObject parse(Exception e, String body) {
		// On error this returns null, which is safe because done checks the exception before
		// reading json; a body Gson cannot parse throws here instead of reaching done.
		return e != null ? null : AppListParser.parse(body);
	}
}
