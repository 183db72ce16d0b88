package com.pridelin.pridelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The rows of a SingleChoiceDialogFragment: each string, the selected one checked.
 */
final class ChoiceListAdapter extends BaseAdapter {
	final SingleChoiceDialogFragment fragment;
	final Context context;
	ArrayList items = new ArrayList();

	ChoiceListAdapter(SingleChoiceDialogFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	final void setItems(ArrayList items) {
		this.items = items == null ? new ArrayList() : items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) convertView;
		if (view == null) {
			view = (CheckedTextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
			view.setTextColor(0xff333333);
		}
		view.setText(String.valueOf(items.get(position)));
		view.setChecked(position == fragment.selectedIndex);
		return view;
	}
}
