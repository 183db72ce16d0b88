package com.pridelin.pridelin.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.activity.NewsWebActivity;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.ArrayList;

/**
 * The rows of NewDynamicFragment: one per NewsInfo (thumbnail, title greyed once read, summary and
 * counts), then a footer that tells the paging state (1 more to come / loading, 2 failed: tap to
 * retry, 3 all loaded). The favourites list pages by row count and has no footer row.
 */
public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
	static final int TYPE_NEWS = 0;
	static final int TYPE_FOOTER = 1;

	final NewDynamicFragment fragment;
	final Context context;
	final boolean isSearch;
	final int index;
	final boolean isFav;
	final ArrayList items = new ArrayList();
	int footerState = 1;

	public NewsAdapter(NewDynamicFragment fragment, Context context, boolean isSearch, int index, boolean isFav) {
		this.fragment = fragment;
		this.context = context;
		this.isSearch = isSearch;
		this.index = index;
		this.isFav = isFav;
	}

	/** Greys the title of the row at pos, read in the article screen. */
	public static void updateItem(int pos, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
		NewsAdapter adapter = (NewsAdapter) recyclerView.getAdapter();
		adapter.getItem(pos).read = true;
		if (layoutManager.findViewByPosition(pos) != null) {
			adapter.notifyItemChanged(pos);
		}
	}

	/** The rows of a first page; the list shows no slider, so slides are not kept. */
	public final void setData(ArrayList news, ArrayList slides) {
		items.clear();
		if (news != null) {
			items.addAll(news);
		}
	}

	public final void addData(ArrayList news) {
		items.addAll(news);
	}

	public final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	public final NewsInfo getItem(int position) {
		return (NewsInfo) items.get(position);
	}

	public final void removeItem(int position) {
		items.remove(position);
	}

	public final void setFooterState(int state) {
		footerState = state;
		if (!isFav) {
			notifyItemChanged(items.size());
		}
	}

	public final int getFooterState() {
		return footerState;
	}

	@Override
	public final int getItemCount() {
		return isFav ? items.size() : items.size() + 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return position < items.size() ? TYPE_NEWS : TYPE_FOOTER;
	}

	@Override
	public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == TYPE_NEWS ? R.layout.new_dynamic_item : R.layout.new_dynamic_footer;
		return new Holder(this, LayoutInflater.from(context).inflate(layout, parent, false));
	}

	@Override
	public final void onBindViewHolder(Holder holder, int position) {
		if (holder.image != null && holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
			holder.imageRequest = null;
		}
		if (position == items.size()) {
			holder.title.setText(footerState == 1 ? "正在加载…" : footerState == 2 ? "加载失败，点击重试" : "已全部加载");
			return;
		}
		NewsInfo info = getItem(position);
		holder.title.setText(info.title);
		holder.title.setTextColor(info.read && !isSearch ? Color.parseColor("#9b9b9b") : Color.parseColor("#333333"));
		holder.summary.setText(info.commentCount + "评论  " + info.loveCount + "赞");
		String url = TextUtils.isEmpty(info.thumbUrl) ? info.imageUrl : info.thumbUrl;
		holder.image.setImageDrawable(null);
		if (!TextUtils.isEmpty(url)) {
			holder.imageRequest = ImageRequestManager.getInstance(context).loadImage(url, holder.image, null);
		}
	}

	/** A row; a tap on a news row opens the article, on the failed footer loads again. */
	public static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final NewsAdapter adapter;
		final TextView title;
		final TextView summary;
		final ImageView image;
		ImageLoader.ImageContainer imageRequest;

		Holder(NewsAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			title = (TextView) view.findViewById(R.id.new_dynamic_title);
			summary = (TextView) view.findViewById(R.id.new_dynamic_summary);
			image = (ImageView) view.findViewById(R.id.new_dynamic_image);
			view.setOnClickListener(this);
		}

		@Override
		public final void onClick(View v) {
			int position = getAdapterPosition();
			if (position == adapter.items.size()) {
				if (adapter.footerState == 2) {
					adapter.fragment.loadNextPage();
				}
				return;
			}
			NewsInfo info = adapter.getItem(position);
			// As the main news list does: the content page's address travels in summary, except
			// for link items (type 1) and favourites, whose summary already holds it.
			if (info.type != 1 && !adapter.isFav) {
				info.summary = String.format(AppUtils.newsContentUrl, Long.valueOf(info.serverId));
			}
			if (!adapter.isSearch) {
				info.read = true;
				LocalDataStore.getInstance(adapter.context).markRead(info.serverId);
			}
			NewsWebActivity.start(adapter.context, info, position, adapter.index, adapter.isFav);
		}
	}
}
