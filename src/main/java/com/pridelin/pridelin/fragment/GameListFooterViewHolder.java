/*
 * Wraps the ListViewFooter at the end of the game list and maps the adapter's load outcome to
 * footer states: 1 while loading, 4 or 2 after a failure depending on canLoadMore, and 5 at the
 * end. Its retry button uses the fragment's retryClickListener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ListViewFooter;

final class GameListFooterViewHolder extends RecyclerView.ViewHolder {
	final GameListAdapter adapter;
	ListViewFooter footer;
	View errorLayout;
	View loadMoreLayout;
	Button retryButton;

	public GameListFooterViewHolder(GameListAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		footer = (ListViewFooter) view;
		errorLayout = this.itemView.findViewById(R.id.lv_error);
		loadMoreLayout = this.itemView.findViewById(R.id.progress_loading);
		retryButton = (Button) this.itemView.findViewById(R.id.btn_error);
		retryButton.setOnClickListener(adapter.fragment.retryClickListener);
	}

	public final void showLoading() {
		footer.setState(1);
	}

	public final void setFailedState(boolean canLoadMore) {
		if (canLoadMore) {
			footer.setState(4);
		} else {
			footer.setState(2);
		}

	}

	public final void showEnd() {
		// setFinished(false) is applied before state 5 each time the end is shown.
		footer.setFinished(false);
		footer.setState(5);
	}
}
