/*
 * Opens GroupListActivity for a tapped group row, passing the row's title and URL along with the
 * fixed type "news".
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.GroupListActivity;

final class GroupItemClickListener implements View.OnClickListener {
    final GroupGridAdapter adapter;

    GroupItemClickListener(GroupGridAdapter ownerAdapter) {
        adapter = ownerAdapter;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is the position string set in GroupGridAdapter.onBindViewHolder; a view
            // without a tag is ignored.
            int position = Integer.valueOf(v.getTag().toString());
            GroupItem groupItem = (GroupItem) adapter.items.get(position);
            GroupListActivity.startGroupList(adapter.fragment.context, groupItem.title, groupItem.url, "news");
        }
    }
}
