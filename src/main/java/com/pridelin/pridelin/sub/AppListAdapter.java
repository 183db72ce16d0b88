package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.gamedownload.AppRowViews;
import com.pridelin.pridelin.member.AppInfo;

import java.util.ArrayList;

/**
 * App rows of sub/'s lists and gamedownload/HotFragment's: a click opens the game's detail, a long click the host's menu
 * (showMenu).
 */
public abstract class AppListAdapter extends BaseAdapter {
	protected final Activity activity;
	ArrayList data = new ArrayList();

	protected AppListAdapter(Activity activity) {
		this.activity = activity;
	}

	public final void setData(ArrayList data) {
		this.data = data;
		notifyDataSetChanged();
	}

	protected abstract void showMenu(View row);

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
				showMenu(v);
				return true;
			}
		});
		return row;
	}
}
