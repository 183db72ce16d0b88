/*
 * Holds the ListViewFooter at the end of the comment list and switches its state when
 * CommentAdapter asks. Its retry button runs the fragment's retryClickListener.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ListViewFooter;

final class CommentFooterViewHolder extends RecyclerView.ViewHolder {
    final CommentAdapter adapter;
    View loadingView;
    View endView;
    Button retryButton;
    ListViewFooter footer;

    public CommentFooterViewHolder(CommentAdapter ownerAdapter, View itemView) {
        super(itemView);
        adapter = ownerAdapter;
        footer = (ListViewFooter)itemView;
        loadingView = this.itemView.findViewById(R.id.progress_loading);
        endView = this.itemView.findViewById(R.id.lv_error);
        retryButton = (Button)this.itemView.findViewById(R.id.btn_error);
        // The listener comes straight from the fragment, so a retry tap reaches the fragment's
        // reload logic without passing through the adapter.
        retryButton.setOnClickListener(adapter.fragment.retryClickListener);
    }

    public final void showLoadingState() {
        footer.setState(1);
    }

    public final void showRetryState() {
        footer.setState(2);
    }

    public final void showEndState() {
        // The finished flag is set before the state change, and this holder never sets it back to
        // false.
        footer.setFinished(true);
        footer.setState(5);
    }
}
