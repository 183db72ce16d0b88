/*
 * Holds the views of one news or strategy row; SearchResultAdapter binds view types 2 and 3
 * through it. The adapter shows either imageLayout or noImageLayout depending on whether the item
 * has an image url, and it attaches the tap listener at bind time.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.AlignTextView;

final class NewsViewHolder extends RecyclerView.ViewHolder {
	final SearchResultAdapter adapter;
	View container;
	ImageView image;
	/**
	 * Pending image load. The adapter cancels it before starting another, so a recycled row does
	 * not show the previous item's picture.
	 */
	com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
	View imageLayout;
	View itemView;
	View noImageLayout;
	TextView sourceView;
	AlignTextView summaryView;
	TextView titleView;

	public NewsViewHolder(SearchResultAdapter searchResultAdapter, View itemView) {
		super(itemView);
		this.adapter = searchResultAdapter;
		this.itemView = itemView;
		this.titleView = (TextView) itemView.findViewById(R.id.news_title);
		this.image = (ImageView) itemView.findViewById(R.id.news_image);
		this.sourceView = (TextView) itemView
				.findViewById(R.id.news_source_info);
		this.summaryView = (AlignTextView) itemView
				.findViewById(R.id.news_summary);
		this.container = itemView.findViewById(R.id.news_container);
		this.noImageLayout = itemView.findViewById(R.id.news_no_image_layout);
		this.imageLayout = itemView.findViewById(R.id.news_image_layout);
	}
}
