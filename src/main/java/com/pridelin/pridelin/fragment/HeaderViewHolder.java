/*
 * Holds the title view of a section header row; SearchResultAdapter sets its text from the
 * fragment's tabTitles, using the row's ListItem index.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;

final class HeaderViewHolder extends RecyclerView.ViewHolder {
	final SearchResultAdapter adapter;
	TextView headerView;

	public HeaderViewHolder(SearchResultAdapter searchResultAdapter, View itemView) {
		super(itemView);
		this.adapter = searchResultAdapter;
		this.headerView = (TextView) itemView.findViewById(R.id.search_header);
	}
}
