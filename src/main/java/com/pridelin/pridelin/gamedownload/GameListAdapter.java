/*
 * Extends AppListAdapter with two view types, chosen by AppInfo.isHeader. App rows go to the base
 * class's getView, while header rows are text rows built here. Long-click menus are handed back to
 * the fragment's showAppMenu.
 */
package com.pridelin.pridelin.gamedownload;

import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.member.AppInfo;
import com.pridelin.pridelin.sub.AppListAdapter;
import com.pridelin.pridelin.sub.ListAppActivity;

import java.util.ArrayList;

/**
 * HomeFragmet's rows: section headers (a click opens the section's category list) and apps (a click
 * opens the detail, a long click the menu).
 */
final class GameListAdapter extends AppListAdapter {
	final HomeFragmet fragment;

	GameListAdapter(HomeFragmet fragment, ArrayList data) {
		super(fragment.getActivity());
		this.fragment = fragment;
		// The list is stored by reference in the inherited data field that the base class reads.
		this.data = data;
	}

	@Override
	protected void showMenu(View row) {
		fragment.showAppMenu(row);
	}

	@Override
	public int getViewTypeCount() {
		// Separate types stop the ListView from passing a header's TextView as convertView to an
		// app row, or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((AppInfo) data.get(position)).isHeader ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo app = (AppInfo) data.get(position);
		if (!app.isHeader) {
			return super.getView(position, convertView, parent);
		}
		// The click listener is replaced on every getView, so a recycled header opens the section
		// of its current app.id.
		View header = AppRowViews.textRow(activity, convertView, app.name);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListAppActivity.start(activity, app.id);
			}
		});
		return header;
	}
}
