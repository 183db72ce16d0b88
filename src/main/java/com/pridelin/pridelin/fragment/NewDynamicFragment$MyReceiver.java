package com.pridelin.pridelin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.member.NewsInfo;

//接收网络变化及文章状态更新的广播
public class NewDynamicFragment$MyReceiver extends BroadcastReceiver {
    /**
     * This keeps a direct reference to the fragment, which registers it in onCreate and
     * unregisters it in onDestroy.
     */
    final NewDynamicFragment fragment;

    public NewDynamicFragment$MyReceiver(NewDynamicFragment newdynamicfragment) {
        fragment = newdynamicfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //intent不能为空
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        //intent的行为不能为空
        if (null == action) {
            return;
        }
        //查看网络连接
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //判断网络是否连接成功
            if (AppUtils.isNetworkAvailable(fragment.context)) {
                //有网络的时候
                if (null == fragment.adapter) {
                    return;
                }
                //如果adapter是空的，那么刷新数据，或者假如之前数据已经失效
                if (fragment.adapter.isEmpty() || fragment.reloadPending) {
                    // Removing before sending means repeated connectivity broadcasts leave at most
                    // one refresh message queued.
                    fragment.handler.removeMessages(16);
                    fragment.handler.sendEmptyMessage(16);
                }
                //假如adapter不空的话
                if (!fragment.adapter.isEmpty()) {
                    fragment.adapter.notifyDataSetChanged();
                    // mostBottom equals the item count when the last item is on screen, e.g. first
                    // visible 15 plus 5 children is 20 of 20. A footer still in state 1 then loads
                    // the next page.
                    int mostBottom = fragment.layoutManager.getChildCount() + fragment.layoutManager.findFirstVisibleItemPosition();
                    boolean isPullingUp = (fragment.layoutManager.getItemCount() == mostBottom);
                    if (isPullingUp && fragment.adapter.getFooterState() == 1) {
                        fragment.loadNextPage();
                    }
                }
                fragment.setParentLoading(false);
            }
            //无网络时，通知父页面
            else {
                if (null == fragment.adapter) {
                    return;
                }
                // The parent is told about lost connectivity only while more pages remain.
                if (!fragment.noMore) {
                    fragment.setParentLoading(true);
                }
            }
        }
        //阅读文章时，更新某一项文章状态
        else if (action.equals("com.pridelin.you.article.update")) {
            // -1 means the broadcast carried no position.
            int pos = intent.getIntExtra("_pos", -1);
            //假如没有传入pos
            if (pos == -1) {
                return;
            }
            //需要更新非搜索, 并且不为空，更新当前标签的内容
            if ((fragment.isSearch) || (null == fragment.adapter) || (null == fragment.recyclerView)) {
                return;
            }
            // Only the tab whose index matches the broadcast updates its item.
            int tag = intent.getIntExtra("_index", -1);
            //不是当前
            if (tag != fragment.index) {
                return;
            }
            NewsAdapter.updateItem(pos, fragment.recyclerView, fragment.layoutManager);
        }
        //修改某项收藏状态
        else if (action.equals("com.pridelin.you.fav.article.update")) {
            // The id defaults to 0 when the extra is missing. Only the first matching item is
            // removed before the loop stops.
            long id = intent.getLongExtra("_id", 0);
            boolean isRemove = intent.getBooleanExtra("_isRemove", false);
            if (isRemove) {
                int i = 0, size = fragment.adapter.getItemCount();
                for (; i < size; i++) {
                    NewsInfo item = fragment.adapter.getItem(i);
                    if (item != null && item.serverId == id) {
                        fragment.adapter.removeItem(i);
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (fragment.adapter.isEmpty()) {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.errorView.setState(3);
                    fragment.emptyView.setVisibility(View.GONE);
                }
            } else {
                // An added favourite reloads the whole list from offset 0.
                fragment.refresh();
            }
        }
    }
}
