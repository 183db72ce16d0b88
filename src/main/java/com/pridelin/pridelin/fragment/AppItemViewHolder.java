/*
 * Holds the views of one game row for GameListAdapter: the row view, its icon and its download
 * button, each looked up once from the inflated layout. onBindViewHolder fills itemIndex and
 * imageContainer later. A click on the row goes to the fragment's itemClickListener.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.view.SingleAppItemView;
import com.pridelin.pridelin.view.StateButton;

class AppItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Index into fragment.items, written on each bind; it is not the adapter position.
     */
    public int itemIndex;
    SingleAppItemView appItemView;
    public ImageView iconView;
    public StateButton stateButton;
    ImageContainer imageContainer;
    final GameListAdapter adapter;

    public AppItemViewHolder(com.pridelin.pridelin.fragment.GameListAdapter adapter1, View view) {
        super(view);
        this.adapter=adapter1;
        this.appItemView = (SingleAppItemView)view.findViewById(R.id.app_item);
        this.appItemView.setVisibility(View.VISIBLE);
        this.iconView = (ImageView)this.appItemView.findViewById(R.id.iv_appinfo_icon);
        this.stateButton = (StateButton)this.appItemView.findViewById(R.id.btn_download);
        this.appItemView.setOnClickListener(adapter1.fragment.itemClickListener);
    }
}
