/*
 * Lists GongLvFragment's items one text row per category title, built or recycled by
 * AppRowViews.textRow. A null items list counts as empty.
 */
package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.gamedownload.AppRowViews;

/**
 * GongLvFragment's strategy categories.
 */
final class TypesAdapter extends BaseAdapter {
	final GongLvFragment fragment;
	final Activity activity;

	TypesAdapter(GongLvFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return fragment.items == null ? 0 : fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fragment's list is read on every call, so after changing items the fragment must
		// call notifyDataSetChanged.
		return AppRowViews.textRow(activity, convertView, fragment.items.get(position).title);
	}
}
