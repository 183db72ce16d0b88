/*
 * Opens a news item from the list in NewsWebActivity. Items whose type is not 1 get their summary
 * replaced by newsContentUrl formatted with the server id before opening. Outside simple mode the
 * item is first marked read, both in the adapter's list and in LocalDataStore.
 */
package com.pridelin.pridelin.adapter;

import android.view.View;

import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

final class ItemClickListener
  implements View.OnClickListener
{
  private final int position;
  private final NewsInfo info;
  final NewsAdapter adapter;

  ItemClickListener(NewsAdapter paramNewsAdapter, NewsInfo paramNewsInfo, int paramInt)
  {
    this.adapter = paramNewsAdapter;
    this.info = paramNewsInfo;
    position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (info.type != 1)
    {
      String str = String.format(AppUtils.newsContentUrl, new Object[] { Long.valueOf(info.serverId) });
      info.summary = str;
    }
    // Setting read on the shared NewsInfo makes the next getView draw this row in the grey read
    // colour.
    if (!adapter.simpleMode) {
      info.read = true;
      adapter.items.set(position, info);
      LocalDataStore.getInstance(adapter.context).markRead(info.serverId);
    }
    NewsWebActivity.start(adapter.context, info, position, adapter.channelId, adapter.showComments);
  }
}
