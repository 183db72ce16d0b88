/*
 * Caches the views of one news row and the request that loads its image. RaidersListAdapter fills
 * the holder on bind and calls recycleImage when the row is recycled. Each holder creates its own
 * NewsItemClickListener, which finds the item through the position tag on rootView.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

class NewsItemViewHolder extends RecyclerView.ViewHolder {
    final RaidersListAdapter adapter;
    View.OnClickListener clickListener;
    int position;
    View rootView;
    ImageView icon;
    TextView titleText;
    TextView countText1;
    TextView countText2;
    View divider1;
    View divider2;
    View dividerBottom;
    ImageContainer imageRequest;

    public NewsItemViewHolder(RaidersListAdapter ownerAdapter, View itemView) {
        super(itemView);
        // The listener is created before adapter is assigned; this works because the listener
        // reads adapter only when a click happens, after the constructor has finished.
        this.clickListener = new NewsItemClickListener(this);
        adapter = ownerAdapter;
        rootView = itemView;
        icon = (ImageView)this.rootView.findViewById(R.id.app_detail_news_icon);
        titleText = (TextView)this.rootView.findViewById(R.id.app_detail_news_title);
        countText1 = (TextView)this.rootView.findViewById(R.id.app_detail_news_count1);
        countText2 = (TextView)this.rootView.findViewById(R.id.app_detail_news_count2);
        divider1 = this.rootView.findViewById(R.id.app_detail_news_divider1);
        divider2 = this.rootView.findViewById(R.id.app_detail_news_divider2);
        dividerBottom = rootView.findViewById(R.id.app_detail_news_divider3);
        // The bottom divider is hidden on every row, and RaidersListAdapter never changes it.
        dividerBottom.setVisibility(View.GONE);
        dividerBottom.setBackgroundColor(Color.parseColor("#e1e1e1"));
        rootView.setOnClickListener(clickListener);
    }

    /**
     * Cancels any pending load and clears the icon, so a recycled row does not show the previous
     * news image while the next one loads.
     */
    public final void recycleImage() {
        if(imageRequest != null) {
            imageRequest.cancelRequest();
        }
        if(icon != null) {
            icon.setImageDrawable(null);
        }
    }
}
