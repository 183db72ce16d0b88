/*
 * Shows a paged news list, optionally topped by an auto-scrolling banner, filled from network
 * requests or, in favorites mode, from a local record store. The factory methods store url, index
 * and the search and favorite flags as arguments, which onCreate reads. onCreateView builds the
 * list, header and footer, and onActivityCreated attaches the adapter and posts message 16 to the
 * handler. refresh and loadNextPage pick the source from isFav, isSearch and useAsyncLoad, and
 * requestUrl and onLoadResult bracket a load through the loading flag and the footer, error and
 * loading views. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * reacts to connectivity changes and to article or favorite updates.
 */
package com.pridelin.pridelin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.NewsAdapter;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.GameInfo;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.AutoScrollViewPager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.IndicatorLinearLayout;
import com.pridelin.pridelin.view.ListViewFooter;

import java.util.ArrayList;

public class DynamicFragment extends BaseFragment {
	View loadingView;
	ErrorView errorView;
	boolean isSearch;
	/**
	 * Page number used to build the next-page URL; loadNextPage requests page + 1, and the value
	 * is changed only through setPage.
	 */
	private int page;
	boolean loading;
	com.android.volley.Request request;
	ListView listView;
	AutoScrollViewPager bannerPager;
	IndicatorLinearLayout indicator;
	Context context;
	private MyReceiver receiver;
	/**
	 * For non-search lists this is a format pattern whose first argument is the page number; for
	 * search lists it is a base to which a "/page/N/count/10/" suffix is appended.
	 */
	private String url = "";
	SldeApater bannerAdapter = null;
	NewsAdapter adapter = null;
	/**
	 * Content type from newInstance, or -1 for search and favorites; a value of 1 adds the banner
	 * header, and the value also keys the stored news list deleted on refresh and the matching of
	 * article-update broadcasts.
	 */
	int index = -1;
	private View bannerView;
	/**
	 * Set by loadFromDb once a page returns fewer than 10 rows or nothing; loadNextPage does
	 * nothing while it is true, and refresh clears it.
	 */
	boolean endReached = false;
	boolean isFav = false;
	ListViewFooter footer;
	boolean needsRefresh = false;
	/**
	 * When true, non-search next pages go through loadUrl's AsyncTask instead of requestUrl;
	 * non-search refreshes always use loadUrl.
	 */
	boolean useAsyncLoad = false;
	ArrayList pendingItems = new ArrayList();

	Handler handler = new DynamicFragmentHandler(this);
	AbsListView.OnScrollListener scrollListener = new DynamicScrollListener(this);

	/**
	 * Search mode appends a page suffix to url and skips the per-index delete of the local list on
	 * refresh.
	 */
	public static BaseFragment newSearchInstance(String url) {
		DynamicFragment fragment = new DynamicFragment();
		Bundle args = new Bundle();
		args.putString("_url", url);
		args.putInt("_index", -1);
		args.putBoolean("_isSearch", true);
		args.putBoolean("_isFav", false);
		fragment.setArguments(args);
		return fragment;
	}

	public static BaseFragment newInstance(String url, int contentType) {
		DynamicFragment fragment = new DynamicFragment();
		Bundle args = new Bundle();
		args.putString("_url", url);
		args.putInt("_index", contentType);
		args.putBoolean("_isSearch", false);
		args.putBoolean("_isFav", false);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Sets both _isSearch and _isFav, but refresh and loadNextPage test isFav first, so content
	 * always comes from RecordStore; isSearch only keeps the article-update action out of the
	 * receiver filter.
	 */
	public static BaseFragment newFavoriteInstance(String url) {
		DynamicFragment fragment = new DynamicFragment();
		Bundle args = new Bundle();
		args.putString("_url", url);
		args.putInt("_index", -1);
		args.putBoolean("_isSearch", true);
		args.putBoolean("_isFav", true);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * On API 11 and above every call runs on the shared AsyncTask thread pool, so tasks from separate
	 * calls do not queue behind each other. Older versions use plain execute().
	 */
	private void loadUrl(final String url, final boolean refresh) {
		DynamicLoadTask task = new DynamicLoadTask(this, url, refresh);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	/**
	 * Reads favorites from RecordStore in pages of 10, using the adapter's current count as the
	 * offset, so the reset path starts again at 0. For example, with 10 rows shown, a call with
	 * reset false asks for listNewsPage(10); 4 returned rows are appended, endReached is set, and
	 * the tail block marks the footer finished.
	 */
	private void loadFromDb(boolean reset) {
		errorView.setVisibility(View.GONE);
		footer.setState(3);
		// 清除现有缓存
		if (reset || adapter.isEmpty()) {
			adapter.clear();
			ArrayList news = RecordStore.getInstance(context).listNewsPage(0);
			if (news != null && !news.isEmpty()) {
				adapter.setItems(news);
				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				// A short page means the store has no more rows; a full page leaves the footer in
				// state 1 so another page can be asked for.
				if (news.size() < 10)
					endReached = true;
				else
					footer.setState(1);
				listView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.VISIBLE);
				errorView.setState(3);
				loadingView.setVisibility(View.GONE);
			}

		} else {
			// 无清除缓存
			footer.setState(1);
			ArrayList news = RecordStore.getInstance(context).listNewsPage(
					adapter.getCount());
			if (news != null && !news.isEmpty()) {
				adapter.addItems(news);
				adapter.notifyDataSetChanged();
				loadingView.setVisibility(View.GONE);
				if (news.size() < 10)
					endReached = true;
				else
					footer.setState(1);
				listView.setVisibility(View.VISIBLE);
			} else {
				// An empty result after earlier pages only ends paging; the error view appears
				// only when nothing is shown at all.
				if (adapter.isEmpty()) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setState(3);
					loadingView.setVisibility(View.GONE);
				}
				endReached = true;
			}
		}
		// Runs after both branches so the footer matches the final contents: finished when rows
		// exist and paging has ended, state 3 when the list is empty.
		if (!adapter.isEmpty() && endReached) {
			footer.setFinished(true);
			footer.setState(3);
		} else if (adapter.isEmpty()) {
			footer.setState(3);
		}
	}

	public final void setPage(int page) {
		this.page = page;
	}

	/**
	 * Sets loading before queueing a retry request through ImageRequestManager, and keeps the
	 * returned Request so onDestroyView can cancel it. A refresh shows the full loading view only
	 * when the list is empty; a page load shows footer state 1 instead.
	 */
	public final void requestUrl(String url, final boolean refresh) {
		loading = true;
		if (!refresh)
			footer.setState(1);
		else if (adapter.isEmpty())
			loadingView.setVisibility(View.VISIBLE);
		// A non-search refresh deletes the locally stored list for this index before the new
		// request goes out.
		if (!isSearch && refresh)
			LocalDataStore.getInstance(context).deleteNewsList(index);
		errorView.setVisibility(View.GONE);
		request = ImageRequestManager.getInstance(context)
				.addRetryRequest(url,new DynamicFragmentCallback(this, refresh),
						isSearch, index);
	}

	/**
	 * Forwards the indicator state to the parent GroupFragments when this fragment is nested
	 * inside one.
	 */
	public final void setLoadingVisible(boolean visible) {
		if (this.getParentFragment() instanceof GroupFragments) {
			((GroupFragments) this.getParentFragment())
					.setLoadingVisible(visible);
		} else {
			this.getActivity();
		}
	}

	/**
	 * Ends a load by clearing loading and hiding the loading view. On error it shows the error
	 * view; otherwise it fades the list in over 300 ms, but only the first time, since
	 * onCreateView starts the list as GONE.
	 */
	public final void onLoadResult(boolean refresh, boolean error) {
		if (!refresh)
			footer.setState(3);
		loadingView.setVisibility(View.GONE);
		loading = false;
		if (error) {
			errorView.setState(3);
			footer.setState(3);
			errorView.setVisibility(View.VISIBLE);
		} else if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);
			listView.startAnimation(animation);
		}

	}

	/**
	 * Scrolls back to the first row after the base class handles the change; listView is null
	 * until onCreateView has run.
	 */
	@Override
	public final void onDataChanged() {
		super.onDataChanged();
		if (listView != null)
			listView.setSelection(0);
	}

	/**
	 * Clears endReached and reloads page 1: favorites come from RecordStore with reset, search
	 * uses url + "/page/1/count/10/", and other lists use String.format(url, 1) through loadUrl.
	 */
	public final void refresh() {
		endReached = false;
		if (isFav)
			loadFromDb(true);
		else {
			if (isSearch) {
				String pageparam = String.format("/page/%1$d/count/10/", 1);
				requestUrl(this.url + pageparam, true);
			} else {
				loadUrl(String.format(url, 1), true);
			}
		}

	}

	/**
	 * With page 2, search mode requests url + "/page/3/count/10/", while other lists format url
	 * with 3 and take the AsyncTask or request path chosen by useAsyncLoad. The early return keeps
	 * requestUrl from running a second time for those lists.
	 */
	public final void loadNextPage() {
		if (!endReached) {
			if (isFav) {
				loadFromDb(false);
			} else {
				String pageUrl;
				footer.setState(1);
				if (isSearch) {
					String pageparam = String.format("/page/%1$s/count/10/",
							page + 1);
					pageUrl = this.url + pageparam;
				} else {
					pageUrl = String.format(url, page + 1);
					if (useAsyncLoad)
						loadUrl(pageUrl, false);
					else
						requestUrl(pageUrl, false);
					return;
				}
				requestUrl(pageUrl, false);
			}
		}
	}

	/**
	 * The adapter is set here, after onCreateView has added the banner header and the footer,
	 * because older ListView versions reject addHeaderView after setAdapter.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new NewsAdapter(context, isSearch, index, isFav);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this.scrollListener);
		footer.setOnLoadMoreListener(new LoadMoreClickListener(this));
		errorView.setOnRetryListener(new RefreshClickListener(this));
		handler.sendEmptyMessage(16);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Reads the arguments that every factory method sets, then registers the receiver on the
	 * activity context. The filter always has connectivity changes, adds article updates only
	 * outside search mode, and adds favorite updates only in favorites mode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		url = getArguments().getString("_url");
		index = getArguments().getInt("_index");
		isSearch = getArguments().getBoolean("_isSearch");
		isFav = getArguments().getBoolean("_isFav");
		receiver = new MyReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (!isSearch)
			localIntentFilter.addAction("com.pridelin.you.article.update");
		if (isFav)
			localIntentFilter.addAction("com.pridelin.you.fav.article.update");
		context.registerReceiver(receiver, localIntentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slow_dynamic, null);
		listView = (ListView) view.findViewById(R.id.list);
		bannerView = inflater.inflate(R.layout.banner_pager, null);
		bannerPager = (AutoScrollViewPager) bannerView
				.findViewById(R.id.bannerPager);
		indicator = (IndicatorLinearLayout) bannerView
				.findViewById(R.id.pagerIndicator);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		errorView = (ErrorView) view.findViewById(R.id.des_error_container);
		loadingView = view.findViewById(R.id.loading_layout);
		// Only content type 1 gets the banner as a selectable list header; the banner views are
		// inflated for every type, so bannerPager and indicator are never null.
		if (index == 1) {
			bannerView.setVisibility(View.VISIBLE);
			listView.addHeaderView(bannerView, null, true);
		} else
			bannerView.setVisibility(View.GONE);
		// The list stays hidden until onLoadResult or loadFromDb shows it.
		listView.setVisibility(View.GONE);
		footer = new ListViewFooter(context);
		footer.setState(3);
		listView.addFooterView(footer);
		if (isFav)
			errorView.setMessage("你还没有收藏资讯");
		return view;
	}

	/**
	 * Unregistering here pairs with the registration in onCreate, so the receiver survives view
	 * recreation between onCreateView and onDestroyView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.context.unregisterReceiver(this.receiver);
	}

	/**
	 * Releases view-bound work: it drops the rows, cancels any in-flight request, stops banner
	 * auto-scroll and detaches its adapter, and removes handler messages 16 to 19 so none fire
	 * against destroyed views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!adapter.isEmpty())
			adapter.clear();
		if (request != null)
			request.cancel();
		if (!pendingItems.isEmpty())
			pendingItems.clear();
		if (bannerPager != null) {
			bannerPager.setAutoScrollEnabled(false);
			bannerPager.removeAllViews();
			bannerPager.setAdapter(null);
		}
		handler.removeMessages(16);
		handler.removeMessages(17);
		handler.removeMessages(18);
		handler.removeMessages(19);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerPager != null)
			bannerPager.setAutoScrollEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll resumes only when a banner adapter has been attached.
		if (bannerPager != null && bannerPager.getAdapter() != null) {
			bannerPager.setAutoScrollEnabled(true);
		}
	}

	/**
	 * Pager adapter for banner pages backed by a list of GameInfo; each page view is its own key
	 * object, which isViewFromObject compares by identity and destroyItem removes.
	 */
	public static class SldeApater extends PagerAdapter {
		final DynamicFragment fragment;
		ArrayList items = null;

		public SldeApater(DynamicFragment fragment, ArrayList items) {
			super();
			this.fragment = fragment;
			this.items = items;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = LayoutInflater.from(this.fragment.context).inflate(R.layout.banner_item, null);
			container.addView(itemView, 0);
			itemView.setBackgroundColor(0);

			// Items must be GameInfo, and author must be a color string that Color.parseColor
			// accepts because it becomes the page background; the + "" turns a null tag or summary
			// into the text "null".
			final GameInfo gameInfo = (GameInfo) this.items.get(position);
			final ImageView imageView = (ImageView)itemView.findViewById(R.id.bannersImage);
			ImageRequestManager.getInstance(fragment.context).loadImageWithSize(gameInfo.icon,imageView,null,this.fragment.context.getResources().getDimensionPixelOffset(R.dimen.size_200dp));

			TextView titleView = (TextView) itemView
					.findViewById(R.id.tv_recomm_item_title);
			TextView summaryView = (TextView) itemView
					.findViewById(R.id.tv_recomm_item_summary);
			summaryView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			itemView.setBackgroundColor(Color.parseColor(gameInfo.author));
			titleView.setText(gameInfo.tag + "");
			summaryView.setText(gameInfo.summary + "");
			// A tags value of "dark" selects dark text; any other value, including null, selects
			// light text.
			if (gameInfo.tags != null && gameInfo.tags.equals("dark")) {
				titleView.setTextColor(Color.parseColor("#000000"));
				summaryView.setTextColor(Color.parseColor("#333333"));
			} else {
				titleView.setTextColor(Color.parseColor("#ffffff"));
				summaryView.setTextColor(Color.parseColor("#f1f1f1"));
			}
			itemView.setOnClickListener(new SlideItemClickListener(this, gameInfo));

			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public static class MyReceiver extends BroadcastReceiver {
		final DynamicFragment fragment;

		public MyReceiver(DynamicFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action != null) {
				// When the network comes back, the fragment re-posts message 16 if the list is
				// empty or needsRefresh is set, first removing any queued copy so only one is
				// pending.
				if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					if (AppUtils.isNetworkAvailable(fragment.context)) {
						if (fragment.adapter != null) {
							if (fragment.adapter.isEmpty()
									|| fragment.needsRefresh) {
								fragment.handler
										.removeMessages(16);
								fragment.handler
										.sendEmptyMessage(16);
							}
							// 列表已有数据时，若已滚动到底部则继续加载下一页
							if (!fragment.adapter.isEmpty()) {

								fragment.adapter.notifyDataSetChanged();
								// The footer sits at position getCount() plus the header count, so
								// equality means the footer is the last visible row. With 20 rows
								// and the banner header, that is position 21, and paging resumes
								// only if the footer is still in state 1.
								boolean isLast = (fragment.listView
										.getLastVisiblePosition() == fragment.adapter
										.getCount() + fragment.listView
										.getHeaderViewsCount());
								if (isLast
										&& fragment.footer.getState() == 1) {
									fragment.loadNextPage();
								}
								Log.e("tag", "tree thsis is isLast:" + isLast
										+ " state:" + fragment.footer.getState());
							}
							fragment.setLoadingVisible(false);
						}

					} else {
						// While offline with more pages still possible, the parent is asked to
						// show its loading indicator.
						if (fragment.adapter != null && !fragment.endReached)
							fragment.setLoadingVisible(true);
					}
				} else if (action.equals("com.pridelin.you.article.update")) {
					// A row is marked read only when the broadcast's _index matches this list's
					// content type; a _pos of -1 is ignored.
					int pos = intent.getIntExtra("_pos", -1);
					if (pos != -1)
						if (!fragment.isSearch && fragment.adapter != null
								&& fragment.listView != null) {
							int cIndex = intent.getIntExtra("_index",
									-1);
							if (cIndex == fragment.index)
								fragment.adapter.markAsRead(pos, fragment.listView);
						}
				} else if (action.equals("com.pridelin.you.fav.article.update")) {
					// A removal deletes the first row whose serverId equals _id and shows the
					// error view if the list becomes empty; any other favorite change reloads
					// through refresh.
					long id = intent.getLongExtra("_id", 0);
					boolean isRemove = intent.getBooleanExtra("_isRemove", false);

					if (isRemove) {
						for (int i = 0; i < fragment.adapter.getCount(); i++) {
							NewsInfo info = fragment.adapter.getNews(i);
							if (info != null && info.serverId == id) {
								fragment.adapter.removeItem(i);
								fragment.adapter.notifyDataSetChanged();
								break;
							}
						}
						if (fragment.adapter.isEmpty()) {
							fragment.errorView.setVisibility(View.VISIBLE);
							fragment.errorView.setState(3);
							fragment.loadingView.setVisibility(View.GONE);
						}
					} else {
						fragment.refresh();
					}
				}
			}
		}
	}
}
