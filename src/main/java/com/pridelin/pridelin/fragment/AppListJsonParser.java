/*
 * Turns each element of the "data" array in an application-list response into a DiscoverItem that
 * wraps an AppInfoItem holding a GameInfo. Items go to the ItemCallback one at a time, in array
 * order, as they are built. The parse method itself always returns null.
 */
package com.pridelin.pridelin.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.view.item.AppInfoItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ItemTypeResolver;
import com.pridelin.pridelin.view.item.ViewType;

/** ViewParser for application list. */
public final class AppListJsonParser implements ViewParser {

	final DiscoverFragment fragment;

	public AppListJsonParser(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final DiscoverItem parse(String type, JSONObject json,
			ItemCallback callback) {
		// process every item in the data field
		try {
			// A missing or non-array "data" field throws here, so no item reaches the callback.
			JSONArray array = json.getJSONArray("data");

			for (int i = 0; i < array.length(); i++) {
				DiscoverItem container = new DiscoverItem();
				container.type = type;
				final ViewType viewType = ItemTypeResolver
						.resolve(type);
				// The resolved type is turned into its int value, and the container stores that
				// for the adapter.
				container.viewType = ViewType.fromValue(
						viewType.getValue()).getValue();
				AppInfoItem item = new AppInfoItem();
				GameInfo info = new GameInfo();
				JSONObject jsonItem = array.optJSONObject(i);
				// Any missing or wrongly typed key throws and ends the loop, so elements already
				// passed to the callback stay delivered and the rest are skipped.
				info.id = jsonItem.getLong("id");
				info.downId = jsonItem.getLong("down_id");
				info.gameName = jsonItem.getString("gamename");
				info.icon = jsonItem.getString("icon");
				info.address = jsonItem.getString("address");
				info.installCount = jsonItem.getInt("installedcount");
				info.sizeInt = jsonItem.getLong("size_int");
				info.sizeString = jsonItem.getString("size_string");
				info.version = jsonItem.getString("version");
				info.versionCode = jsonItem.getInt("version_code");
				info.packageName = jsonItem.getString("package");
				info.minSdk = jsonItem
						.getInt("minsdk");
				info.updateTime = jsonItem.getLong("uptime");
				info.summary = jsonItem
						.getString("zhaiyao");
				item.setApp(info);
				container.item = item;
				// With no callback, the parsed items are dropped, because nothing is collected or
				// returned.
				if (callback != null)
					callback.onItemParsed(container);
			}

		} catch (JSONException e) {
		}
		return null;
	}
}
