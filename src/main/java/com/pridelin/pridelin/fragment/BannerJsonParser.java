/*
 * Builds one DiscoverItem from a banner response. The top-level title, content and more_url fill a
 * BannerItem, and the nested "data" object fills the one AdItem attached to it. The result goes
 * out only through the callback, and parse always returns null.
 */
package com.pridelin.pridelin.fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.view.item.AdItem;
import com.pridelin.pridelin.view.item.DiscoverItem;
import com.pridelin.pridelin.view.item.ItemTypeResolver;
import com.pridelin.pridelin.view.item.ViewType;

/**  ViewParser for a banner item. */
public final class BannerJsonParser implements ViewParser {

	final DiscoverFragment fragment;

	public BannerJsonParser(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final DiscoverItem parse(String itemType, JSONObject json,
			ItemCallback callback) {
		DiscoverItem dataWrapper = new DiscoverItem();
		dataWrapper.type = itemType;
		final ViewType viewType = ItemTypeResolver.resolve(itemType);
		// The view type is set before the try block, so it is in place even when the JSON turns
		// out to be incomplete.
		dataWrapper.viewType = ViewType.fromValue(viewType.getValue()).getValue();
		try {
			BannerItem item = new BannerItem(fragment);
			// A missing key throws and is caught below, so a partial banner never reaches the
			// callback.
			String title = json.getString("title");
			String content = json.getString("content");
			String moreUrl = json.getString("more_url");
			item.setTitle(title);
			item.setContent(content);
			item.setMoreUrl(moreUrl);
			// Here "data" must be a single object, not an array as in the app-list response.
			JSONObject jsonObject = json.getJSONObject("data");
			List<AdItem> itemList = new ArrayList<AdItem>();
			AdItem adItem = new AdItem();
			adItem.title = jsonObject.getString("title");
			adItem.subtitle = jsonObject.getString("intro");
			adItem.backgroundColor = jsonObject.getString("color");
			adItem.theme = jsonObject.getString("style");
			adItem.imageUrl = jsonObject.getString("image");
			adItem.type = jsonObject.getString("type");
			adItem.url = jsonObject.getString("url");
			itemList.add(adItem);
			item.setItem(adItem);
			dataWrapper.item = item;
			// callback with the parsed data
			if (callback != null)
				callback.onItemParsed(dataWrapper);
		} catch (JSONException e) {

		}
		return null;
	}
}
