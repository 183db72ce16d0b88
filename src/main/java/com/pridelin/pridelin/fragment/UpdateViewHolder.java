/*
 * Holds an adapter row whose view may be an UpdateCustomView. updateView is set only when the item
 * view itself is one; otherwise it stays null and callers must check it.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridelin.pridelin.view.UpdateCustomView;

class UpdateViewHolder extends RecyclerView.ViewHolder {
    final DiscoverAdapter owner;
    UpdateCustomView updateView;

    public UpdateViewHolder(DiscoverAdapter adapter, View itemview) {
        super(itemview);
        owner = adapter;
        if (UpdateCustomView.class.isInstance(itemview))
            updateView = (UpdateCustomView) itemview;
    }
}
