/*
 * Builds a GameListItem of at most three gift entries from a nested data object and passes it to
 * the listener inside a Result. Each GiftInfo mixes values read from its JSON entry with app
 * fields copied from the fragment's appInfo and packages array, so appInfo must be set on the
 * fragment before parsing. A JSONException from any strict getter aborts the whole parse silently.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.PageStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表数据解析器。
 * 
 */
final class GameListParser implements Parser {
	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 礼包列表数据解析器构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	GameListParser(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Result parse(String type, JSONObject obj, ResultListener l) {
		try {
			JSONObject dataObj = obj.getJSONObject("data");
			JSONArray data = dataObj.getJSONArray("data");
			int length = data.length();
			List games = new ArrayList(3);
			// Only the first three entries are read; with five entries length becomes 3.
			if (length > 3) {
				length = 3;
			}

			GameListItem item = new GameListItem(fragment);
			item.more = dataObj.getInt("more");
			String url = dataObj.getString("url");
			// A more flag of 0 means no link; otherwise the first character of url is dropped and
			// the rest is appended to AppUtils.apiBase, so "/gift/list" becomes apiBase plus
			// "gift/list".
			if (item.more == 0) {
				item.moreUrl = "";
			} else {
				item.moreUrl = AppUtils.apiBase + url.substring(1);
			}

			for (int i = 0; i < length; i++) {
				JSONObject jObj = data.optJSONObject(i);
				GiftInfo info = new GiftInfo();
				info.id = jObj.getLong("id");
				info.name = jObj.getString("name");
				// A JSON null icon is stored as an empty string.
				if (!jObj.isNull("icon")) {
					info.icon = jObj.getString("icon");
				} else {
					info.icon = "";
				}
				info.subtitle = jObj.getString("subname");
				info.remaining = jObj.getInt("remaining");
				info.total = jObj.getInt("total");
				info.startTime = jObj.getLong("startTime");
				info.endTime = jObj.getLong("endTime");
				info.status = PageStatus.fromValue(jObj.getInt("collectStatus"));
				info.remarks = jObj.getString("remarks");
				info.howToUse = jObj.getString("howtouse");
				// Each gift gets its own array filled from the fragment's package list; when
				// fragment.packages is null, info.packages is left untouched.
				if (fragment.packages != null) {
					int packLen = fragment.packages.length();
					info.packages = new String[packLen];
					for (int p = 0; p < packLen; p++) {
						info.packages[p] = fragment.packages.getString(p);
					}
				}

				if (info.packages != null) {
					for (int p = 0; p < info.packages.length; p++) {
						info.packages[p] = info.packages[p];
					}
				}
				info.percent = String.valueOf(jObj.getInt("percent"));
				info.packageName = fragment.appInfo.packageName;
				info.address = fragment.appInfo.address;
				info.gameName = fragment.appInfo.gameName;
				info.downId = fragment.appInfo.downId;
				info.icon = fragment.appInfo.icon;
				games.add(info);
			}

			// Nothing is delivered when the data array is empty; otherwise the listener must be
			// non-null.
			if (length > 0) {
				Result result = new Result(fragment);
				result.setType(type);
				DataType dataType = DataType.fromLabel(type);
				ViewType viewType = ViewType.fromValue(dataType.getValue());

				result.setIndex(viewType.getValue());
				item.games = games;
				result.setItem(item);
				l.onResult(result);
			}
		} catch (JSONException localJSONException) {
			// 数据错误。
		}

		return null;
	}
}
