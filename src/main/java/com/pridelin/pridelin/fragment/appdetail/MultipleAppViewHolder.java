/*
 * Binds a detail section that shows several apps in a MultipleAppView under a header of three text
 * views. Row clicks, button clicks and whole-item clicks go to the owning AppDetailFragment's
 * listeners.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.MultipleAppView;

final class MultipleAppViewHolder extends BaseSectionHolder{
	public View headerView, containerView;
	public TextView titleText, subtitleText, actionText;
	MultipleAppView multipleAppView;

	final DetailAdapter adapter3;
	
	public MultipleAppViewHolder(final DetailAdapter adapter, View v){
		super(adapter, v);
		this.adapter3 = adapter;
		rootView = v;
		headerView = itemView.findViewById(R.id.header_view);
		containerView = itemView.findViewById(R.id.multiple_view);
		titleText = (TextView) headerView.findViewById(R.id.text1);
		subtitleText = (TextView) headerView.findViewById(R.id.text3);
		actionText = (TextView) headerView.findViewById(R.id.text2);
		
		multipleAppView = (MultipleAppView) itemView.findViewById(R.id.multiple_view);
		@SuppressWarnings("deprecation")
		View.OnClickListener rowListener = adapter.fragment.appClickListener;
		multipleAppView.setRowClickListener(rowListener);
		@SuppressWarnings("deprecation")
		View.OnClickListener buttonListener = adapter.fragment.appItemListener;
		multipleAppView.setButtonClickListener(buttonListener);
		itemView.setOnClickListener(adapter.fragment.itemClickListener);
	}
	
	@Override
	protected final void onRecycle(){
		if(multipleAppView!=null)
		multipleAppView.clear();
	}

	/**
	 * Refreshes the matching app entry, given either a download address or a package name, as
	 * AppDetailFragment.onIntent passes them.
	 */
	@Override
	protected final void bindText(String url){
		if(multipleAppView!=null)
		multipleAppView.refreshApp(url);
	}

	/**
	 * Lets AppDetailFragment.onIntent find the holder showing an installed or removed package, and
	 * is false when the view was not found.
	 */
	@Override
	protected final boolean hasText(String packageName) {
		return (multipleAppView != null)&&(multipleAppView.indexOfApp(packageName)>=0);
	}
}
