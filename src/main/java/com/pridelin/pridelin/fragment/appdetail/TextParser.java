/*
 * Wraps the data string of a JSON module in a TextItem and delivers it to the listener in a Result
 * indexed from the type label.
 */
package com.pridelin.pridelin.fragment.appdetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本对象数据解析器。负责解析JSON中的文本数据。
 * 
 */
final class TextParser implements Parser {

	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 文本对象数据解析器构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	TextParser(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Result parse(String type, JSONObject obj, ResultListener l) {
		Result result = new Result(fragment);
		result.setType(type);
		DataType dataType = DataType.fromLabel(type);
		ViewType viewType = ViewType.fromValue(dataType.getValue());
		result.setIndex(viewType.getValue());

		TextItem item = new TextItem(fragment);
		try {
			new StringBuilder();
			// A missing data key throws JSONException, which is swallowed, so the listener is not
			// called.
			item.text = obj.getString("data");
			result.setItem(item);
			l.onResult(result);
		} catch (JSONException localJSONException) {
			// 数据错误。
		}

		return null;
	}
}
