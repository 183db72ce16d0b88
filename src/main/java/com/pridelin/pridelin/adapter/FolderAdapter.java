/*
 * Adapter behind the picker's folder list: setData swaps in the folder lists and
 * setSelectedPosition moves the mark, and each refreshes the list through notifyDataSetChanged.
 */
package com.pridelin.pridelin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;

import java.util.ArrayList;

/**
 * The photo picker's folder list: each folder's cover picture and name, with a mark on the folder
 * shown now. The three lists are read by the same index.
 */
public class FolderAdapter extends BaseAdapter {
	final Context context;
	ArrayList names = new ArrayList();
	ArrayList paths = new ArrayList();
	ArrayList covers = new ArrayList();
	int selectedPosition;

	public FolderAdapter(Context context) {
		this.context = context;
	}

	public final void setData(ArrayList names, ArrayList paths, ArrayList covers) {
		// A null list becomes an empty one, so getCount and getView never see null.
		this.names = names == null ? new ArrayList() : names;
		this.paths = paths == null ? new ArrayList() : paths;
		this.covers = covers == null ? new ArrayList() : covers;
		notifyDataSetChanged();
	}

	public final void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes from names alone, so paths must be at least as long for getItem,
		// while covers may be shorter.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are folder paths, not names.
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A row is inflated only when no recycled view is given; false keeps the parent from
			// attaching the row itself.
			view = LayoutInflater.from(context).inflate(R.layout.multi_image_folder_item, parent, false);
		}
		((TextView) view.findViewById(R.id.multi_image_folder_name)).setText((String) names.get(position));
		// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or not
		// their row is marked.
		view.findViewById(R.id.multi_image_folder_check).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
		ImageView cover = (ImageView) view.findViewById(R.id.multi_image_folder_cover);
		// A missing cover falls to null, e.g. position 3 when covers holds only three entries.
		String path = position < covers.size() ? (String) covers.get(position) : null;
		if (TextUtils.isEmpty(path)) {
			// Clearing the drawable stops a recycled row from still showing another folder's
			// cover.
			cover.setImageDrawable(null);
		} else {
			AppUtils.initImageLoader(context);
			ImageLoader.getInstance().displayImage("file://" + path, cover);
		}
		return view;
	}
}
