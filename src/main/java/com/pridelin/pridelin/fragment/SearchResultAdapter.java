/*
 * Renders SearchAllFragment's mixed search results in a RecyclerView. Each row is a ListItem in
 * fragment.items, whose viewType picks the holder (0 header, 1 app, 2 strategy, 3 news, 4 gift,
 * anything else footer) and whose index points into the matching list: tabTitles, apps,
 * strategies, news or gifts. onCreateViewHolder and onBindViewHolder switch on the same codes, so
 * a new row kind has to be added to both. The adapter keeps no data of its own and reads
 * everything from the fragment at bind time.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util2.ImageRequestManager;

final class SearchResultAdapter extends RecyclerView.Adapter {
    final SearchAllFragment fragment;

    SearchResultAdapter(SearchAllFragment fragment) {
        this.fragment = fragment;
    }

    // 刷新指定位置的app条目；app为空时从列表中取
    static void refreshAppItem(SearchResultAdapter adapter, int position, GameInfo app) {
        // findViewHolderForPosition returns null when the row is not laid out, and then nothing is
        // redrawn; the row is bound from the data when it scrolls into view. The cast assumes the
        // row at position is an app row.
        SearchAppViewHolder holder = (SearchAppViewHolder) adapter.fragment.recyclerView.findViewHolderForPosition(position);
        GameInfo info;
        if (app == null) {
            // position is an adapter position, so it is first mapped to its ListItem and then into
            // apps through that item's index.
            ListItem listItem = (ListItem) adapter.fragment.items.get(position);
            info = (GameInfo) adapter.fragment.apps.get(listItem.index);
        } else {
            info = app;
        }
        if (info != null && holder != null) {
            holder.appItem.setAppInfo(info);
        }
    }

    @Override
    public final int getItemCount() {
        // The count covers every row kind, including headers and the footer, not just the results.
        return this.fragment.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ListItem) this.fragment.items.get(i)).viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    	ListItem listItem = (ListItem) this.fragment.items.get(i);
		int viewType = getItemViewType(i);// 即view type
    	switch (viewType) {
    	// For a header, index is a tab number into tabTitles rather than a result index.
    	case 0:
    		((HeaderViewHolder) viewHolder).headerView.setText(this.fragment.tabTitles[listItem.index]);
    		return;
    	case 1:
    		GameInfo app;
			SearchAppViewHolder appViewHolder = (SearchAppViewHolder) viewHolder;
    		ListItem item3 = (ListItem) this.fragment.items.get(i);
    		app = (GameInfo) this.fragment.apps.get(item3.index);
    		appViewHolder.icon.setTag(app.icon);
    		// Cancelling the earlier request stops a recycled holder from receiving the previous
    		// app's icon after it has been rebound.
    		if (appViewHolder.request != null) {
    			appViewHolder.request.cancelRequest();
    		}
    		appViewHolder.request = ImageRequestManager.getInstance(this.fragment.context).loadImage(app.icon, appViewHolder.icon, null);
    		appViewHolder.appItem.setAppInfo(app);
    		appViewHolder.appItem.setPosition(-1);
    		appViewHolder.position = i;
    		// The button and the row carry the adapter position as a string; AppItemClickListener
    		// parses it back with Integer.valueOf to find the ListItem and then the app.
    		appViewHolder.button.setTag(String.valueOf(i));
    		appViewHolder.appItem.setTag(String.valueOf(i));
    		appViewHolder.button.setOnClickListener(this.fragment.appItemClickListener);// 按钮点击监听
    		return;
    	case 2:
    	case 3:
    		NewsInfo news;
    		NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
    		// Type 2 rows read from strategies and type 3 rows read from news; both use the same
    		// holder layout.
    		if (viewType == 2) {
    			news = (NewsInfo) this.fragment.strategies.get(listItem.index);
    		} else {
    			news = (NewsInfo) this.fragment.news.get(listItem.index);
    		}
    		if (news == null) {
    			return;
    		}
    		newsViewHolder.noImageLayout.setVisibility(View.GONE);
    		newsViewHolder.imageLayout.setVisibility(View.VISIBLE);
    		if (newsViewHolder.imageRequest != null) {
    			newsViewHolder.imageRequest.cancelRequest();
    		}
    		newsViewHolder.imageRequest = ImageRequestManager.getInstance(this.fragment.context).loadImage(news.imageUrl, newsViewHolder.image, null);
    		newsViewHolder.sourceView.setText(new StringBuilder().append(news.loveCount).toString());
    		newsViewHolder.titleView.setText(new StringBuilder().append(news.commentCount).toString());
    		newsViewHolder.summaryView.setText(new StringBuilder().append(news.title).toString());
    		// With no image url the text-only layout replaces the image layout, which overrides
    		// the defaults set above.
    		if (TextUtils.isEmpty(news.imageUrl)) {
    			newsViewHolder.noImageLayout.setVisibility(View.VISIBLE);
    			newsViewHolder.imageLayout.setVisibility(View.GONE);
    		} else {
    			newsViewHolder.noImageLayout.setVisibility(View.GONE);
    			newsViewHolder.imageLayout.setVisibility(View.VISIBLE);
    		}
    		// A new listener is created on each bind, so a tap opens the item that is currently
    		// bound, not one from a recycled row.
    		newsViewHolder.itemView.setOnClickListener(new NewsClickListener(this, news));
    		return;
    	case 4:
    		GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
    		// Stores the gifts index rather than the adapter position, because GiftClickListener
    		// looks the gift up with it.
    		giftViewHolder.position = listItem.index;
    		GiftInfo gift = (GiftInfo) this.fragment.gifts.get(listItem.index);
    		giftViewHolder.avatar.setTag(gift.icon);
    		if (giftViewHolder.imageRequest != null) {
    			giftViewHolder.imageRequest.cancelRequest();
    		}
    		giftViewHolder.imageRequest = ImageRequestManager.getInstance(this.fragment.context).loadImage(gift.icon, giftViewHolder.avatar, null);
    		giftViewHolder.titleView.setText(gift.name);
    		switch (gift.status) {
    		case END:
    			giftViewHolder.statusView.setTextColor(this.fragment.colorGray);
    			giftViewHolder.statusView.setText("已结束");
    			giftViewHolder.arrowIcon.setVisibility(View.GONE);
    			giftViewHolder.stockView.setText("库存已空");
    			break;
    		case NORMAL:
    			giftViewHolder.statusView.setTextColor(this.fragment.colorOrange);
    			giftViewHolder.statusView.setText("进行中");
    			giftViewHolder.arrowIcon.setVisibility(View.VISIBLE);
				// A running gift shows its percent inside a colored HTML span; for example,
				// percent 45 renders 库存45% with the number part colored.
				giftViewHolder.stockView.setText(Html.fromHtml(new StringBuilder().append("库存<font color='#8bc34a'>").append(gift.percent).append("%").append("</font>").toString()));
    			break;
    		case START:
    			giftViewHolder.statusView.setTextColor(this.fragment.colorBlue);
    			giftViewHolder.statusView.setText("即将开始");
    			giftViewHolder.arrowIcon.setVisibility(View.GONE);
    			giftViewHolder.stockView.setText("库存100%");
    			break;
    		}
    		// The last gift, at index gifts.size() - 1, hides the top and middle dividers and
    		// shows the bottom one. Every other gift does the reverse, so the values must be reset
    		// on each bind for recycled rows.
    		if (listItem.index == this.fragment.gifts.size() - 1) {
    			giftViewHolder.topDivider.setVisibility(View.INVISIBLE);
    			giftViewHolder.middleDivider.setVisibility(View.GONE);
    			giftViewHolder.bottomDivider.setVisibility(View.VISIBLE);
    			return;
    		} else {
    			giftViewHolder.topDivider.setVisibility(View.VISIBLE);
    			giftViewHolder.middleDivider.setVisibility(View.VISIBLE);
    			giftViewHolder.bottomDivider.setVisibility(View.GONE);
    			return;
    		}
    	default:
    		SearchFooterViewHolder footerViewHolder = (SearchFooterViewHolder) viewHolder;
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerViewHolder.container.getLayoutParams();
    		// For example, apps size 3 with items size 5 takes the tabBarHeight margin; any other
    		// count takes searchBarHeight.
    		if (this.fragment.items.size() == this.fragment.apps.size() + 2) {
    			Logger.debug("Log", "marginTop56...");
    			params.setMargins(0, this.fragment.tabBarHeight, 0, 0);
    		} else {
    			Logger.debug("Log", "marginTop60...");
    			params.setMargins(0, this.fragment.searchBarHeight, 0, 0);
    		}
    		return;
    	}
    }

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
		case 0:
			viewHolder = new HeaderViewHolder(this, (View) this.fragment.inflater.inflate(R.layout.searchitem__header_layout, null));
			break;
		case 1:
			View appView = this.fragment.inflater.inflate(R.layout.discover_app_item_layout, null);
			// Inflating with a null parent leaves the root without layout params, so the app row
			// gets full width and wrap height set by hand here.
			appView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewHolder = new SearchAppViewHolder(this, appView);
			break;
		case 2:
		case 3:
			viewHolder = new NewsViewHolder(this, (View) this.fragment.inflater.inflate(
					R.layout.dynamic_list_item_layout2, null));
			break;
		case 4:
			viewHolder = new GiftViewHolder(this,(View) this.fragment.inflater.inflate(
					R.layout.gift_listitem_layout, null));
			break;
		// Any other view type, including 5 from SearchResponseListener, gets the footer layout.
		default:
			viewHolder = new SearchFooterViewHolder(this, (View) this.fragment.inflater.inflate(
					R.layout.search_all_footer, null));
			break;
		}
		return viewHolder;
	}

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }
}
