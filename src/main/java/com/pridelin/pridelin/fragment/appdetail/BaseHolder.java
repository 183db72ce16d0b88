/*
 * Base for every detail row holder. It keeps the owning adapter, the row's root view and the list
 * position, which onBindViewHolder writes before binding so that click listeners can find the row
 * again.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BaseHolder extends RecyclerView.ViewHolder {
    final DetailAdapter adapter;
    protected View rootView;
    protected int position;

    public BaseHolder(DetailAdapter detailAdapter, View view) {
        super(view);
        this.adapter = detailAdapter;
    }

    protected void onRecycle() {
    }
}
