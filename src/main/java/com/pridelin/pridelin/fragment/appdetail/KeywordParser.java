/*
 * Reads an array of keyword entries into a KeywordsItem and hands it to the listener in a Result
 * whose index comes from the type label. Any missing keyword or target key aborts the parse
 * through the caught JSONException.
 */
package com.pridelin.pridelin.fragment.appdetail;

import com.pridelin.pridelin.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键词数据解析器。
 * 
 */
final class KeywordParser implements Parser {
	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 关键词数据解析器构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	KeywordParser(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Result parse(String type, JSONObject obj, ResultListener l) {
		Result result = new Result(fragment);
		result.setType(type);

		DataType dataType = DataType.fromLabel(type);
		ViewType viewType = ViewType.fromValue(dataType.getValue());

		result.setIndex(viewType.getValue());
		try {
			JSONArray data = obj.getJSONArray("data");
			KeywordsItem item = new KeywordsItem(fragment);
			int length = data.length();
			KeywordEntry entries[] = new KeywordEntry[length];
			for (int i = 0; i < length; i++) {
				JSONObject jObj = data.optJSONObject(i);
				KeywordEntry entry = new KeywordEntry(fragment);
				entries[i] = entry;
				entry.keyword = jObj.getString("keyword");
				// The target's first character is dropped and a page placeholder is appended, so a
				// target of "/tag/rpg/" gives apiBase plus "tag/rpg/page/[page]".
				entry.url = AppUtils.apiBase + jObj.getString("target").substring(1) + "page/[page]";
			}

			// An empty array delivers nothing.
			if (length > 0) {
				item.keywords = entries;
				result.setItem(item);
				l.onResult(result);
			}
		} catch (JSONException localJSONException) {
			// 数据错误。
		}

		return null;
	}
}
