package com.pridelin.pridelin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Builds the script that puts an article into the reader's page (css/head.html's addstr): the
 * article's pictures ("img": addresses, or objects with "url"/"src") are listed in the activity's
 * images, for the image pager, and each picture tag gets the class imgaN, N its place in that list.
 */
final class NewsContentTask implements Runnable {
	final NextNewsWebActivity activity;
	final String content;
	final JsonArray imageArray;

	NewsContentTask(NextNewsWebActivity activity, String content, JsonArray imageArray) {
		this.activity = activity;
		this.content = content;
		this.imageArray = imageArray;
	}

	@Override
	public final void run() {
		String html = content;
		for (int i = 0; imageArray != null && i < imageArray.size(); i++) {
			String url = imageUrl(imageArray.get(i));
			if (url == null) {
				continue;
			}
			activity.images.add(url);
			html = html.replace("src=\"" + url + "\"",
					"class=\"" + activity.imageTagPrefix + (activity.images.size() - 1) + "\" src=\"" + url + "\"");
		}
		String script = "javascript:addstr(" + JSONObject.quote(html) + "," + JSONObject.quote(activity.newsTitle == null ? "" : activity.newsTitle) + ")";
		activity.webView.post(new WebViewTask(activity, script));
	}

	static String imageUrl(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonPrimitive()) {
			return element.getAsString();
		}
		if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			JsonElement url = object.has("url") ? object.get("url") : object.get("src");
			return url == null ? null : url.getAsString();
		}
		return null;
	}
}
