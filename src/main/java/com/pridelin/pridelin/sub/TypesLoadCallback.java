/*
 * Parses the category response text into TypeItem objects and swaps them into GongLvFragment's
 * items, or shows the retry layout on failure.
 */
package com.pridelin.pridelin.sub;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;

/**
 * GongLvFragment's strategy categories ({"data": [{"id", "title"}, ...]}).
 */
final class TypesLoadCallback implements FutureCallback<String> {
	final GongLvFragment fragment;

	TypesLoadCallback(GongLvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(Exception e, String result) {
		GongLvFragment f = fragment;
		// A null activity means the fragment is detached, so no views are touched.
		if (f.getActivity() == null) {
			return;
		}
		f.loadingProgressBar.setVisibility(View.GONE);
		if (e != null) {
			f.loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Items are parsed into a new list first, so a malformed entry throws before the shown
		// list is cleared.
		ArrayList<TypeItem> items = new ArrayList<TypeItem>();
		for (JsonElement element : new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonArray()) {
			JsonObject json = element.getAsJsonObject();
			TypeItem item = new TypeItem();
			item.id = json.get("id").getAsLong();
			item.title = json.get("title").getAsString();
			items.add(item);
		}
		// The list is replaced in place because TypesAdapter reads fragment.items on every call.
		f.items.clear();
		f.items.addAll(items);
		f.typesAdapter.notifyDataSetChanged();
		f.gridView.setVisibility(View.VISIBLE);
	}
}
