/*
 * Draws each category as one centred TextView with its icon above its name, and reports the
 * category's server id as the item id so that click handlers receive it.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.pridelin.member.CategoryItem;

import java.util.ArrayList;

/**
 * A grid of game categories (CategoryItem): each tile its icon above its name.
 */
class CategoryAdapter extends DataListAdapter {
	final Activity activity;

	CategoryAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only forwards to setData, which holds the list the grid reads from.
	 */
	final void setItems(ArrayList items) {
		setData(items);
	}

	@Override
	public long getItemId(int position) {
		// The server category id becomes the adapter's item id, so an item-click listener gets it
		// as its id argument.
		return ((CategoryItem) data.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItem item = (CategoryItem) data.get(position);
		// Any recycled TextView is reused, and every property is set again below because it still
		// shows the previous tile.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 16, 0, 16);
		view.setTextColor(0xff333333);
		view.setText(item.title);
		// item.icon is a drawable resource id drawn above the text; 0 leaves that side without an
		// icon.
		view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
		return view;
	}
}
