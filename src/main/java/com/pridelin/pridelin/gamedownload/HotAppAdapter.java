package com.pridelin.pridelin.gamedownload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.member.AppInfo;
import com.pridelin.pridelin.sub.DetailActivity;

import java.util.ArrayList;

/**
 * HotFragment's rows: a click opens the game's detail, a long click the fragment's menu.
 */
final class HotAppAdapter extends BaseAdapter {
	final HotFragment fragment;
	final Activity activity;
	ArrayList data = new ArrayList();

	HotAppAdapter(HotFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	final void setData(ArrayList data) {
		this.data = data == null ? new ArrayList() : data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppInfo app = (AppInfo) data.get(position);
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
				fragment.showContextMenu(activity, v);
				return true;
			}
		});
		return row;
	}
}
