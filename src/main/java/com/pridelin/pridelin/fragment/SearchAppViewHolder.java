/*
 * Holds an app row's views: the SingleAppItemView with its icon and download button. A tap on the
 * row goes to the fragment's detailClickListener, while the adapter attaches the button's listener
 * when it binds the row.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.SingleAppItemView;
import com.pridelin.pridelin.view.StateButton;

final class SearchAppViewHolder extends RecyclerView.ViewHolder {
	final SearchResultAdapter adapter;
	public StateButton button;
	SingleAppItemView appItem;
	public ImageView icon;
	/**
	 * Pending icon load, which is cancelled before each rebind.
	 */
	com.android.volley.toolbox.ImageLoader.ImageContainer request;
	/**
	 * Adapter position of the row, set on every bind.
	 */
	public int position;

	//填充app的viewgroup
	public SearchAppViewHolder(SearchResultAdapter searchResultAdapter, View itemView) {
		super(itemView);
		this.adapter = searchResultAdapter;
		this.appItem = (SingleAppItemView) itemView.findViewById(R.id.app_item);
    	this.appItem.setVisibility(View.VISIBLE);// 可见
		this.icon = (ImageView) this.appItem.findViewById(R.id.iv_appinfo_icon);
		this.button = (StateButton) this.appItem.findViewById(R.id.btn_download);
		this.appItem.setOnClickListener(adapter.fragment.detailClickListener);// 点击事件
	}
}
