/*
 * Handles a tap on a news row: it marks the item read, records it through RecordStore, asks the
 * adapter to rebind the row and starts NewsWebActivity with the item.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.NewsInfo;

final class NewsItemClickListener implements View.OnClickListener {
    final NewsItemViewHolder viewHolder;

    NewsItemClickListener(NewsItemViewHolder holder) {
        viewHolder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is the position string that RaidersListAdapter sets on rootView; a view
            // without a tag is ignored.
            int position = Integer.valueOf(v.getTag().toString());
            NewsInfo info = (NewsInfo) viewHolder.adapter.items.get(position);
            info.read = true;
            // 保存已读状态
            RecordStore.getInstance(viewHolder.adapter.fragment.context).saveLabel(info.serverId, "");
            // The rebind makes RaidersListAdapter draw the title in its read colour, and it is
            // requested before the activity starts.
            viewHolder.adapter.notifyItemChanged(position);
            NewsWebActivity.start(viewHolder.adapter.fragment.context, info);
        }
    }
}
