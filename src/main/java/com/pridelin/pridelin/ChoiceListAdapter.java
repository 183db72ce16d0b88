/*
 * Feeds a SingleChoiceDialogFragment's list, showing each item's String.valueOf text in a platform
 * single-choice row and checking the row whose position equals the fragment's selectedIndex.
 */
package com.pridelin.pridelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pridelin.pridelin.sub.DataListAdapter;

import java.util.ArrayList;

/**
 * The rows of a SingleChoiceDialogFragment: each string, the selected one checked.
 */
final class ChoiceListAdapter extends DataListAdapter {
	final SingleChoiceDialogFragment fragment;
	final Context context;

	ChoiceListAdapter(SingleChoiceDialogFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	final void setItems(ArrayList items) {
		setData(items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets the dark grey text colour; a recycled row already carries
		// it.
		CheckedTextView view = (CheckedTextView) convertView;
		if (view == null) {
			view = (CheckedTextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
			view.setTextColor(0xff333333);
		}
		view.setText(String.valueOf(data.get(position)));
		// Set on every bind, so a recycled row never keeps the tick of its former position.
		view.setChecked(position == fragment.selectedIndex);
		return view;
	}
}
