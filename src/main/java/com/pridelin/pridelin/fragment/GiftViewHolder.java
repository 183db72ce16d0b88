/*
 * Holds the views of one gift row so SearchResultAdapter can bind a gift without looking the views
 * up again. A tap on the row is routed to GiftClickListener, which reads the holder's position
 * when it is clicked.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.CircleImageView;

final class GiftViewHolder extends RecyclerView.ViewHolder {
	CircleImageView avatar;
	View bottomDivider;
	ImageView arrowIcon;
	final SearchResultAdapter adapter;
	/**
	 * Pending icon load. The adapter cancels it before starting a new one, so a recycled row does
	 * not receive the previous gift's image.
	 */
	com.android.volley.toolbox.ImageLoader.ImageContainer imageRequest;
	View itemView;
	View middleDivider;
	/**
	 * Index into the fragment's gifts list rather than the adapter position, because
	 * GiftClickListener uses it to look up the gift.
	 */
	int position;
	TextView statusView;
	TextView stockView;
	/**
	 * The adapter hides or shows the three dividers depending on whether this row holds the last
	 * gift.
	 */
	View topDivider;
	TextView titleView;

	public GiftViewHolder(SearchResultAdapter searchResultAdapter, View itemView) {
		super(itemView);
		this.adapter = searchResultAdapter;
		this.itemView = itemView;
		this.avatar = (CircleImageView)itemView.findViewById(R.id.gift_avatar);
		this.titleView = (TextView)itemView.findViewById(R.id.gift_title);
		this.stockView = (TextView)itemView.findViewById(R.id.gift_stock);
		this.statusView = (TextView)itemView.findViewById(R.id.gift_status);
		this.arrowIcon = (ImageView)itemView.findViewById(R.id.gift_arrow_icon);
		this.topDivider = itemView.findViewById(R.id.gift_top_divider);
		this.middleDivider = itemView.findViewById(R.id.gift_middle_divider);
		this.bottomDivider = itemView.findViewById(R.id.gift_bottom_divider);
		// The listener is created once per holder and reads position only at click time, so it
		// follows each rebind.
		this.itemView.setOnClickListener(new GiftClickListener(this));
	}
}
