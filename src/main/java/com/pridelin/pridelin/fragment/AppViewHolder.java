/*
 * Holds one app row's views for AppListAdapter: the item container, its icon and its action
 * button. It also keeps the row's bound position and the in-flight icon request, which the adapter
 * cancels before rebinding and on recycle. Row taps go to the fragment's detailClickListener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.SingleAppItemView;
import com.pridelin.pridelin.view.StateButton;

class AppViewHolder extends RecyclerView.ViewHolder {

	public AppViewHolder(AppListAdapter ad, View view) {
		super(view);
		adapter = ad;
		appItemView = (SingleAppItemView) view
				.findViewById(R.id.app_item_container);
		// The container is made visible on every new holder.
		appItemView.setVisibility(View.VISIBLE);
		icon = (ImageView) appItemView.findViewById(R.id.iv_appinfo_icon);
		actionButton = (StateButton) appItemView.findViewById(R.id.btn_download);
		appItemView.setOnClickListener(adapter.fragment.detailClickListener);
	}

	ImageContainer imageRequest;
	final AppListAdapter adapter;
	SingleAppItemView appItemView;
	public StateButton actionButton;
	public ImageView icon;
	public int position;

}
