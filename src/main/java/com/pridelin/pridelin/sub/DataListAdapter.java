package com.pridelin.pridelin.sub;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over one list (data), a row a position; setData swaps the list (null for none) and
 * redraws.
 */
public abstract class DataListAdapter extends BaseAdapter {
	protected ArrayList data = new ArrayList();

	public final void setData(ArrayList data) {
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
}
