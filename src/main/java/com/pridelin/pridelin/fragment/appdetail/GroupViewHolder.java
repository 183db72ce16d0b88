/*
 * Caches the icon and title views of one group row and sets the row's background colour. The
 * adapter sets the position and tag on each bind.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelin.pridelin.R;

final class GroupViewHolder extends RecyclerView.ViewHolder {
    int position;
    final GroupGridAdapter adapter;
    ImageView icon;
    TextView titleText;
    View rootView;

    public GroupViewHolder(GroupGridAdapter ownerAdapter, View itemView) {
        super(itemView);
        adapter = ownerAdapter;
        // rootView is the same view as itemView, and it carries both the click listener and the
        // position tag.
        rootView = itemView;
        rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        icon = (ImageView)rootView.findViewById(R.id.app_group_item_image);
        titleText = (TextView)rootView.findViewById(R.id.app_group_item_text);
    }
}
