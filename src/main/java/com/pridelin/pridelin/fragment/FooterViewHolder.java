/*
 * Holds the list footer row and maps load outcomes onto ListViewFooter states, wiring the row's
 * retry button to the owning fragment's retry listener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.ListViewFooter;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final DiscoverAdapter adapter;

    ListViewFooter footer;
    View firstView, secondView;
    Button retryButton;

    public FooterViewHolder(DiscoverAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The item view itself must be a ListViewFooter, or this cast throws ClassCastException.
        footer = (ListViewFooter) itemView;
        firstView = itemView.findViewById(R.id.progress_loading);
        secondView = itemView.findViewById(R.id.lv_error);
        retryButton = (Button) itemView.findViewById(R.id.btn_error);

        // adapter.fragment must already exist when the holder is built, because its
        // retryClickListener is read here.
        retryButton.setOnClickListener(adapter.fragment.retryClickListener);
    }

    public final void showLoading() {
        footer.setState(1);
    }

    /**
     * A network error gives state 4; any other failure gives state 2.
     */
    public final void showLoadFailed(boolean networkError) {
        if (networkError) {
            footer.setState(4);
        } else {
            footer.setState(2);
        }
    }

    public final void showNoMore() {
        // State 5 without the end line.
        footer.setFinished(false);
        footer.setState(5);
    }
}
