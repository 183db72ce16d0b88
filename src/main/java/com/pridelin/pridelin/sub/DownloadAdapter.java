/*
 * Backs DownloadActivity's list by reading its downloadList field directly, so the adapter keeps
 * no copy. Whoever replaces that list must call notifyDataSetChanged. Each row is built or
 * recycled by AppRowViews and bound with a label picked from the app's status code.
 */
package com.pridelin.pridelin.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridelin.pridelin.gamedownload.AppRowViews;
import com.pridelin.pridelin.member.AppInfo;

/**
 * DownloadActivity's rows, one download each with its state; a long click opens the row's menu.
 */
final class DownloadAdapter extends BaseAdapter {
	final DownloadActivity activity;

	DownloadAdapter(DownloadActivity activity, DownloadActivity host) {
		this.activity = host;
	}

	/**
	 * Codes 101, 100 and 99 each get their own label. Any other code, including unknown ones,
	 * falls back to the waiting-to-download label.
	 */
	static String state(AppInfo app) {
		switch (app.status) {
		case 101:
			return "已下载";
		case 100:
			return "正在下载";
		case 99:
			return "等待Wifi连接";
		default:
			return "等待下载";
		}
	}

	@Override
	public int getCount() {
		return activity.downloadList == null ? 0 : activity.downloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.downloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = (AppInfo) activity.downloadList.get(position);
		View row = AppRowViews.appRow(activity, convertView);
		AppRowViews.bind(activity, row, app, state(app));
		// The listener is set again on every bind, so a recycled row passes its current view to
		// showItemMenu. Returning true consumes the long press.
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.showItemMenu(v);
				return true;
			}
		});
		return row;
	}
}
