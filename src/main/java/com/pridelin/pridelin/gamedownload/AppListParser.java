/*
 * Static Gson helpers. parse turns a response body into a JsonObject, and callers then pass that
 * object to apps and hasMore.
 */
package com.pridelin.pridelin.gamedownload;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

/**
 * Reads the app-list answers of the other version's API: {"data": [app, ...], "hasmore": 0|1}, each app
 * as AppInfo.fromJson reads it.
 */
public final class AppListParser {

	public static JsonObject parse(String body) {
		// A malformed body makes Gson throw, and a body that is valid JSON but not an object makes
		// getAsJsonObject throw.
		return new JsonParser().parse(body).getAsJsonObject();
	}

	public static ArrayList apps(JsonObject json) {
		ArrayList list = new ArrayList();
		JsonElement data = json.get("data");
		// A missing or non-array "data" gives an empty list rather than an error.
		if (data != null && data.isJsonArray()) {
			JsonArray array = data.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				list.add(AppInfo.fromJson(array.get(i).getAsJsonObject()));
			}
		}
		return list;
	}

	public static boolean hasMore(JsonObject json) {
		JsonElement more = json.get("hasmore");
		// A missing "hasmore" means no more pages; any non-zero value, for example 2, means more.
		return more != null && more.getAsInt() != 0;
	}
}
