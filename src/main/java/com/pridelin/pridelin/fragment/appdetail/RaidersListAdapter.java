/*
 * Shows news items from RaidersListFragment in a RecyclerView, followed by one footer row whose
 * state follows the fragment's load flags. It also builds the URL of the next page from the number
 * of items it holds. Items with an image URL load their picture through ImageRequestManager,
 * keeping the request on the holder so it can be cancelled on rebind or recycle. Read items get a
 * grey title.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.List;

public class RaidersListAdapter extends RecyclerView.Adapter{
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    final RaidersListFragment fragment;
    /**
     * This is the caller's list, not a copy. addItems and clearItems change it without notifying,
     * so callers must send the notify call.
     */
    List items;

    public RaidersListAdapter(RaidersListFragment owner, List dataList) {
        fragment = owner;
        this.items = dataList;
    }

    public final int getDataCount() {
        // Counts only news items, without the footer; NewsLoadTask uses it to compute insert
        // ranges.
        if(items == null || items.size() == 0) return 0;
        return items.size();
    }

    public final void addItems(List dataList) {
        items.addAll(dataList);
    }

    public final void clearItems() {
        items.clear();
    }

    public final String buildPageUrl() {
        int i;
        if(items == null) {
            i = 0;
        } else {
            int pageSize = 10;
            // Rounds up to the number of pages already loaded. For example, 20 items and 15 items
            // both give 2 and request page 3, and an empty list requests page 1.
            i = (items.size() + pageSize - 1) / pageSize;
        }
        return AppUtils.apiBase + "news/game/id/" + fragment.appInfo.id + "/page/" + (i + 1);
    }

    @Override
    public int getItemCount() {
        // No footer appears until there is data; after that the footer sits at position size.
        if(items == null || items.size() == 0) return 0;
        int itemSize = items.size();
        return itemSize + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == getItemCount() -1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(NewsItemViewHolder.class.isInstance(holder)) {
            NewsItemViewHolder itemHolder = (NewsItemViewHolder)holder;
            itemHolder.position = position;
            // Stored as a string for NewsItemClickListener, which parses it back to find the item.
            itemHolder.rootView.setTag(String.valueOf(position));
            NewsInfo info = (NewsInfo)items.get(itemHolder.position);
            itemHolder.titleText.setText(info.title);
            if(info.read) {  // 置灰
                itemHolder.titleText.setTextColor(Color.parseColor("#9b9b9b"));
            } else {
                itemHolder.titleText.setTextColor(Color.parseColor("#202020"));
            }
            itemHolder.countText1.setText(String.valueOf(info.loveCount));
            itemHolder.countText2.setText(String.valueOf(info.commentCount));

            // The two dividers swap depending on whether the row has an image; without one, no
            // image request is started.
            if(TextUtils.isEmpty(info.imageUrl)) {  // no image
                itemHolder.divider1.setVisibility(View.VISIBLE);
                itemHolder.divider2.setVisibility(View.GONE);

            } else {  // has image
                itemHolder.divider1.setVisibility(View.GONE);
                itemHolder.divider2.setVisibility(View.VISIBLE);
                // An earlier request held by this recycled holder gets cancelRequest() before the field is
                // replaced.
                if(itemHolder.imageRequest != null) {
                    itemHolder.imageRequest.cancelRequest();
                }
                itemHolder.imageRequest = ImageRequestManager.getInstance(fragment.context).loadImage(info.imageUrl, itemHolder.icon, null);
            }
        } else if(FooterViewHolder.class.isInstance(holder)) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The flags are checked in the same order as in CommentAdapter: isLoading, then
            // responded for retry, then noMoreData for the end state; with none set the footer
            // shows loading.
            if (fragment.isLoading) {
                footerHolder.showLoadingState();
            } else if (fragment.responded) {
                footerHolder.showRetryState();
            } else if (fragment.noMoreData) {
                footerHolder.showEndState();
            } else {
                footerHolder.showLoadingState();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_ITEM) {
            View layoutView = fragment.inflater.inflate(R.layout.app_news_itemview, null);
            return new NewsItemViewHolder(this, layoutView);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListViewFooter footer = new ListViewFooter(fragment.context);
            footer.setLayoutParams(lp);
            return new FooterViewHolder(this, footer);
        }
    }

    /**
     * Created with the adapter and shared by all of its footer holders.
     */
    View.OnClickListener footerClickListener = new FooterRetryClickListener(this);

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(NewsItemViewHolder.class.isInstance(holder)) {
            ((NewsItemViewHolder)holder).recycleImage();
        }
    }
}
