/*
 * Reads the thumbnail module's data array into four parallel arrays (thumbnail URL, resource URL,
 * width, height) on a ThumbnailItem, which ThumbnailAdapter later indexes by the same position,
 * and delivers it in a Result.
 */
package com.pridelin.pridelin.fragment.appdetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缩略图数据解析器。
 * 
 */
final class ThumbnailParser implements Parser {

	/**
	 * App详情Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * 缩略图数据解析器构造器。
	 * 
	 * @param fragment
	 *            App详情Fragment。
	 */
	ThumbnailParser(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Result parse(String type, JSONObject obj, ResultListener l) {
		Result result = new Result(fragment);
		result.setType(type);
		DataType dataType = DataType.fromLabel(type);
		ViewType viewType = ViewType.fromValue(dataType.getValue());
		result.setIndex(viewType.getValue());

		ThumbnailItem item = new ThumbnailItem(fragment);
		try {
			JSONArray data = obj.getJSONArray("data");
			String[] thumbnails = new String[data.length()];
			String[] resources = new String[data.length()];
			int[] widths = new int[data.length()];
			int[] heights = new int[data.length()];
			JSONObject dataObj;
			// A single entry missing any of the four keys aborts the loop through JSONException,
			// and no item is delivered at all.
			for (int i = 0; i < data.length(); i++) {
				dataObj = data.optJSONObject(i);
				thumbnails[i] = dataObj.getString("thumbnail");
				resources[i] = dataObj.getString("resource");
				widths[i] = dataObj.getInt("width");
				heights[i] = dataObj.getInt("height");
			}
			item.thumbnails = thumbnails;
			item.resources = resources;
			item.widths = widths;
			item.heights = heights;
			result.setItem(item);
			// An empty array still delivers an item with zero-length arrays.
			l.onResult(result);
		} catch (JSONException e) {
			// 数据错误。
		}

		return null;
	}
}
