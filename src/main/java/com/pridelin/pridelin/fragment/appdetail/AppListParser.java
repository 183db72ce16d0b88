/*
 * Turns one JSON module into an AppListItem wrapped in a Result and hands it to the listener. The
 * Result's index comes from mapping the type label through DataType.fromLabel and then
 * ViewType.fromValue. The header fields and each entry of the data array are read with strict
 * getters, so any missing key ends parsing through the caught JSONException and nothing is
 * delivered.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.member.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App列表数据解析器。
 * 
 */
final class AppListParser implements Parser {

	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * App列表数据解析器构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	AppListParser(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Result parse(String type, JSONObject obj, ResultListener l) {
		Result result = new Result(fragment);
		result.setType(type);
		DataType dataType = DataType.fromLabel(type);
		ViewType viewType = ViewType.fromValue(dataType.getValue());
		// Both enums fall back to their description constant, so an unknown label such as "foo"
		// yields index 2.
		result.setIndex(viewType.getValue());

		try {
			AppListItem item = new AppListItem(fragment);
			List list = new ArrayList();
			item.setTitle(obj.getString("title"));
			// The header keys land in reused item fields: subtitle goes to the package name, more
			// to the description and target to the version.
			item.setPackageName(obj.getString("subtitle"));
			item.setDescription(obj.getString("more"));
			item.setVersion(obj.getString("target"));
			JSONArray data = obj.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject jObj = data.optJSONObject(i);
				GameInfo gameInfo = new GameInfo();
				gameInfo.gameName = jObj.getString("gamename");
				gameInfo.id = jObj.getLong("id");
				gameInfo.icon = jObj.getString("icon");
				gameInfo.address = jObj.getString("address");
				gameInfo.installCount = jObj.getInt("installedcount");
				gameInfo.sizeInt = jObj.getLong("size_int");
				gameInfo.sizeString = jObj.getString("size_string");
				gameInfo.version = jObj.getString("version");
				gameInfo.versionCode = jObj.getInt("version_code");
				gameInfo.packageName = jObj.getString("package");
				gameInfo.minSdk = jObj.getInt("minsdk");
				gameInfo.updateTime = jObj.getLong("uptime");
				list.add(gameInfo);
			}
			// Lists with fewer than three entries are dropped: with two games the item is built
			// but never attached or delivered.
			if (data.length() >= 3) {
				item.setList(list);
				result.setItem(item);
				// Unlike the other parsers, a null listener is tolerated here.
				if (l != null) {
					l.onResult(result);
				}
			}
		} catch (JSONException e) {
			// 数据错误。
		}

		return null;
	}
}
