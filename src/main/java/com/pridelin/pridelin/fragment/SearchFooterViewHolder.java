/*
 * Holds the footer row; SearchResultAdapter sets the container's top margin from one of the
 * fragment's bar heights, depending on how many rows the list has.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridelin.pridelin.R;

final class SearchFooterViewHolder extends RecyclerView.ViewHolder {
	View container;
	final SearchResultAdapter adapter;
	View itemView;

	public SearchFooterViewHolder(SearchResultAdapter searchResultAdapter,
			View itemView) {
		super(itemView);
		this.adapter = searchResultAdapter;
		this.itemView = itemView;
		this.container = itemView.findViewById(R.id.footer_container);
	}
}
