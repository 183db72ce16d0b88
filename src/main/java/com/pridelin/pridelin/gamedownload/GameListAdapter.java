package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.member.AppInfo;
import com.pridelin.pridelin.sub.DetailActivity;
import com.pridelin.pridelin.sub.ListAppActivity;

import java.util.ArrayList;

/**
 * HomeFragmet's rows: section headers (a click opens the section's category list) and apps (a click
 * opens the detail, a long click the menu).
 */
final class GameListAdapter extends BaseAdapter {
	final HomeFragmet fragment;
	ArrayList data;

	GameListAdapter(HomeFragmet fragment, ArrayList data) {
		this.fragment = fragment;
		this.data = data;
	}

	final void setData(ArrayList data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((AppInfo) data.get(position)).isHeader ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Activity activity = fragment.getActivity();
		final AppInfo app = (AppInfo) data.get(position);
		if (app.isHeader) {
			View header = AppRowViews.textRow(activity, convertView, app.name);
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ListAppActivity.start(activity, app.id);
				}
			});
			return header;
		}
		View row = AppRowViews.appRow(activity, convertView);
		AppRowViews.bind(activity, row, app, app.beta);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailActivity.start(activity, app);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				fragment.showAppMenu(v);
				return true;
			}
		});
		return row;
	}
}
