/*
 * Takes the first entry of the series response and stores its title and url on DetailActivity. It
 * then shows the action bar view with that title. An error, a finishing activity or an empty list
 * leaves the action bar untouched.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

/**
 * The game's series page ({"data": [{"title", "url"}]}): its title goes on the action bar's button,
 * which opens it.
 */
final class PaginatorCallback implements FutureCallback<JsonObject> {
	final DetailActivity activity;

	PaginatorCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		DetailActivity a = activity;
		if (e != null || result == null || a.isFinishing()) {
			return;
		}
		// Only data[0] is used; any further entries are ignored.
		JsonArray data = result.get("data").getAsJsonArray();
		if (data.size() == 0) {
			return;
		}
		JsonObject page = data.get(0).getAsJsonObject();
		a.paginatorTitle = page.get("title").getAsString();
		a.paginatorUri = page.get("url").getAsString();
		a.actionBarText.setText(a.paginatorTitle);
		a.actionBarView.setVisibility(View.VISIBLE);
	}
}
