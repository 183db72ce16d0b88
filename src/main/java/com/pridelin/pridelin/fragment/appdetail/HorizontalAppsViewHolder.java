/*
 * Holds a detail row whose content is a nested, horizontally scrolling list of apps, plus a
 * separate background view. The background starts visible with a light grey fill and hideHeader
 * removes it from layout. The nested list keeps up to five off-screen item views cached.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.CustomRecyclerView;

class HorizontalAppsViewHolder extends BaseHolder{
	View backgroundView;
	CustomRecyclerView appsRecyclerView;
	LinearLayoutManager layoutManager;

	final DetailAdapter adapter4;
	
	public HorizontalAppsViewHolder(final DetailAdapter adapter, View v){
		super(adapter, v);
		this.adapter4 = adapter;
		backgroundView = itemView.findViewById(R.id.id1);
		appsRecyclerView = (CustomRecyclerView) itemView.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(adapter.fragment.context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		appsRecyclerView.setLayoutManager(layoutManager);
		appsRecyclerView.setItemViewCacheSize(5);
		backgroundView.setVisibility(View.VISIBLE);
		backgroundView.setBackgroundColor(Color.parseColor("#fafafa"));
	}
	
	public final void hideHeader(){
		backgroundView.setVisibility(View.GONE);
	}
}
