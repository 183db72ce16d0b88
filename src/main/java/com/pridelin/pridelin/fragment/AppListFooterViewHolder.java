/*
 * Wraps the ListViewFooter row that AppListAdapter places last and turns the adapter's loading,
 * empty, finished and error cases into numeric footer states. Its retry button sends taps to the
 * fragment's loadMoreClickListener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ListViewFooter;

final class AppListFooterViewHolder extends RecyclerView.ViewHolder {

	final AppListAdapter adapter;
	public AppListFooterViewHolder(AppListAdapter ad, View view) {
		super(view);
		adapter = ad;
		footer = (ListViewFooter) view;
		loadingView = itemView.findViewById(R.id.progress_loading);
		endView = itemView.findViewById(R.id.lv_error);
		retryButton = (Button) itemView.findViewById(R.id.btn_error);
		retryButton.setOnClickListener(adapter.fragment.loadMoreClickListener);
	}

	ListViewFooter footer;
	View loadingView;
	View endView;
	Button retryButton;

	public final void showLoading() {
		footer.setState(1);
	}

	/**
	 * updated true sets state 4, false sets state 2.
	 */
	public final void showFinished(boolean updated) {
		if (updated)
			footer.setState(4);
		else
			footer.setState(2);
	}

	public final void showError() {
		// Error is the only state that calls setFinished(false) before changing state.
		footer.setFinished(false);
		footer.setState(5);
	}

	public final void showEmpty() {
		footer.setState(3);
	}
}
