/*
 * Turns a news response into JSON rows and shows each one as a title line over a formatted time;
 * the row's click opens the article's address in WebViewActivity.
 */
package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.sub.DataListAdapter;
import com.pridelin.pridelin.sub.WebViewActivity;

import java.util.ArrayList;

/**
 * LatestNewsFragment's rows, one article each ({"title", "time" in seconds, "url"}): a click opens the
 * article.
 */
final class LatestNewsAdapter extends DataListAdapter {
	final LatestNewsFragment fragment;
	final Activity activity;

	LatestNewsAdapter(LatestNewsFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	/**
	 * A missing key and a JSON null both give an empty string, so the title and url fields never
	 * read as the text null.
	 */
	static String text(JsonObject item, String key) {
		JsonElement e = item.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * Returns an empty list when "data" is missing or is not an array; each array element must be
	 * an object, or Gson's getAsJsonObject throws.
	 */
	static ArrayList parse(String body) {
		ArrayList list = new ArrayList();
		JsonElement data = AppListParser.parse(body).get("data");
		if (data != null && data.isJsonArray()) {
			for (JsonElement e : data.getAsJsonArray()) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JsonObject item = (JsonObject) data.get(position);
		// The server time is in seconds and formatDate takes milliseconds, so 1500000000 becomes
		// 1500000000000; a row without time gets an empty second line.
		String time = item.has("time") ? AppUtils.formatDate(item.get("time").getAsLong() * 1000) : "";
		View row = AppRowViews.textRow(activity, convertView, text(item, "title") + "\n" + time);
		// The listener is set again on every call because a recycled row still holds the previous
		// article's listener.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.launch(activity, text(item, "url"));
			}
		});
		return row;
	}
}
