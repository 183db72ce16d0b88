package com.pridelin.pridelin.gamedownload;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

/**
 * Turns HomeFragmet's home answer ({"data": [{"name", "id", "source", "list": [app, ...]}, ...]}) into
 * its rows: for each section a header row (HomeFragmet.buildSingleAppList), then the section's apps.
 */
final class AppListLoader {
	final HomeFragmet fragment;
	final Context context;

	AppListLoader(HomeFragmet fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	final ArrayList load(String body) {
		ArrayList rows = new ArrayList();
		JsonElement data = AppListParser.parse(body).get("data");
		if (data == null || !data.isJsonArray()) {
			return rows;
		}
		for (JsonElement e : data.getAsJsonArray()) {
			JsonObject section = e.getAsJsonObject();
			JsonElement source = section.get("source");
			rows.addAll(HomeFragmet.buildSingleAppList(section.get("name").getAsString(),
					section.get("id").getAsLong(), source == null ? 0 : source.getAsInt()));
			JsonObject apps = new JsonObject();
			apps.add("data", section.get("list"));
			rows.addAll(AppListParser.apps(apps));
		}
		return rows;
	}
}
