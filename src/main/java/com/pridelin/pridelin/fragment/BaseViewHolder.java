/*
 * Base RecyclerView holder that keeps its DiscoverAdapter and a view type, with reset as an empty
 * hook for subclasses.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// The base for view holders
class BaseViewHolder extends RecyclerView.ViewHolder {
    protected int viewType;

    final DiscoverAdapter adapter;

    public BaseViewHolder(DiscoverAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    protected void reset() {

    }
}
