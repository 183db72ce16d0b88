/*
 * Supplies the popup's grid with one cell per AppInfo in the shared apps list. It inflates
 * grid_item cells and caches their child views in a ViewHolder tag. On every bind it attaches a
 * fresh AppClickListener to the cell's click target.
 */
package com.pridelin.pridelin.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;

import java.util.List;

final class AppAdapter extends BaseAdapter {

	final AppWidgetActivity activity;
	List apps;

	public AppAdapter(AppWidgetActivity activity, List list) {
		super();
		this.activity = activity;
		apps = list;
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int i) {
		return apps.get(i);
	}

	public final long getItemId(int i) {
		// The position doubles as the item id.
		return i;
	}

	public final View getView(int i, View view, ViewGroup group) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder in its tag, so findViewById runs only on
		// first inflation.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.grid_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.label = (TextView) view.findViewById(R.id.label);
			holder.row = view.findViewById(R.id.empty);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AppInfo appinfo = (AppInfo) apps.get(i);
		holder.icon.setImageDrawable(appinfo.icon);
		holder.label.setText(appinfo.label);
		holder.row.setOnClickListener(new AppClickListener(this, appinfo));
		return view;
	}
}
