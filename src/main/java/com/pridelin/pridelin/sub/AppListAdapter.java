package com.pridelin.pridelin.sub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.gamedownload.AppRowViews;
import com.pridelin.pridelin.member.AppInfo;

/**
 * App rows of sub/'s lists and gamedownload/'s HotFragment and HomeFragmet: a click opens the game's detail, a long click the host's menu
 * (showMenu).
 */
public abstract class AppListAdapter extends DataListAdapter {
	protected final Activity activity;

	protected AppListAdapter(Activity activity) {
		this.activity = activity;
	}

	protected abstract void showMenu(View row);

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
