/*
 * Shows a paged list of gifts that is filled from a server URL taken from the fragment arguments.
 * onCreate reads the arguments and registers a connectivity receiver, and onDestroy unregisters
 * it. onCreateView builds the list with a hidden footer, and onActivityCreated attaches the
 * adapter and calls refresh for page 1. Later pages go through loadPage, either to
 * GiftMoreLoadTask or to requestPage. parseGifts turns each response into GiftInfo objects and
 * updates hasNext. The helper listeners, task and receiver are handed this fragment, so they share
 * its fields such as page, hasNext, loading and moreAvailable.
 */
package com.pridelin.pridelin.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.GiftInfo;
import com.pridelin.pridelin.member.PageStatus;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.CustomEdgeEffectListView;
import com.pridelin.pridelin.view.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "InflateParams", "HandlerLeak" }) public class GiftRecommFragment
  extends BaseFragment
{
  GiftAdapter adapter;
  Animation fadeIn;
  ErrorView errorView;
  View footerView;
  LinearLayout footerContainer;
  ProgressBar footerProgress;
  View loadingMoreView;
  View noMoreView;
  Button retryButton;
  CustomEdgeEffectListView listView;
  
  // Backing list for the adapter. It is created in onActivityCreated, so it is null until then.
  List items;
  
  boolean loading = false;
  
  boolean moreAvailable = true;
  
  int page = 1;
  
  final int pageSize = 10;
  
  boolean useAsyncLoad;
  
  String url = "";
  
  boolean isSearch = false;
  
  // Set by parseGifts from the response's "next" flag and reset to false by refresh and loadPage
  // before each request.
  boolean hasNext;
  
  boolean needsRefresh = true;
  
  int recommendType;
  
  LayoutInflater inflater;
  
  ProgressBar loadingBar;
  
  final int grayColor = Color.parseColor("#bababa");
  
  final int blueColor = Color.parseColor("#138ff2");
  
  final int orangeColor = Color.parseColor("#fea623");
  
  GiftNetworkReceiver receiver;
  
  private boolean adapterReady = false;
  
  // Created with the fragment itself, so the handler can reach the fragment's fields.
  Handler handler = new GiftEnableHandler(this);
  
  // The keys must match the ones read back in onCreate. The type is stored under "isRecommed" and
  // read with a default of 0.
  public static BaseFragment newInstance(String url, boolean isSearch,
      int recommendType) {
    final Bundle args = new Bundle();
    args.putString("url", url);
    args.putBoolean("isSearch", isSearch);
    args.putInt("isRecommed", recommendType);
    final BaseFragment fragment = new GiftRecommFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  // 解析数据，非搜索时保存解析结果
  static List parseAndStore(final GiftRecommFragment fragment, final String response,
      final int type) {
    // Parsing has to run before saving, because parseGifts updates hasNext and saveGifts stores
    // that new value with the current page. The list may be null, which happens when the array is
    // empty or the first item fails to parse.
    final List gifts = fragment.parseGifts(response);
    if (!fragment.isSearch) {
      LocalDataStore.getInstance(fragment.context).saveGifts(gifts, type, fragment.hasNext, fragment.page);
    }
    return gifts;
  }
  
  // Resets both paging flags before the request, so the response sets hasNext afresh. The async
  // task path is taken only for non-search lists with useAsyncLoad set; otherwise the page goes
  // straight to the request queue.
  static void loadPage(final GiftRecommFragment fragment, final String url) {
    fragment.moreAvailable = true;
    fragment.hasNext = false;
    if (!fragment.isSearch && fragment.useAsyncLoad) {
      new GiftMoreLoadTask(fragment, url).execute();
    } else {
      fragment.requestPage(url);
    }
  }
  
  // Does nothing unless the parent is a GroupFragments, which owns the shared loading overlay.
  static void setParentLoadingVisible(final GiftRecommFragment fragment, final boolean visible) {
    final Fragment parent = fragment.getParentFragment();
    if (parent instanceof GroupFragments) {
      ((GroupFragments) parent).setLoadingVisible(visible);
    }
  }
  
  // Gives callers that hold only the fragment a way to reach the private requestPage.
  static void startPageRequest(final GiftRecommFragment fragment, final String url) {
    fragment.requestPage(url);
  }
  
  /**
   * 执行异步请求获取网络上的数据
   * @param url 请求的地址
   */
  private void requestPage(final String url) {
    // Paging requests use the "more" response listener and the plain error listener. refresh uses
    // a separate cache request with its own listeners.
    final GiftRequest request = new GiftRequest(this, url,
        new GiftMoreResponseListener(this), new GiftErrorListener(this));
    ImageRequestManager.getInstance(context).addToQueue(request);
  }
  
  // Expects a body shaped as {"data":{"next":n,"data":[...]}}. The method returns null when the
  // array is empty. On a JSONException it logs the error and returns only the items built before
  // the failure, and in that case hasNext is updated only if "next" was read.
  private List parseGifts(final String respose) {
    List gifts = null;
    try {
      final JSONObject root = new JSONObject(respose)
          .getJSONObject("data");
      final JSONArray array = root.getJSONArray("data");
      // Only the value 1 means another page exists. For example, "next":0 or "next":2 both give
      // false.
      hasNext = root.getInt("next") == 1;
      for (int i = 0; i < array.length(); i++) {
        final JSONObject giftNode = array.getJSONObject(i);
        final GiftInfo giftInfo = new GiftInfo();
        giftInfo.id = giftNode.getLong("id");
        giftInfo.startTime = giftNode.getLong("startTime");
        giftInfo.endTime = giftNode.getLong("endTime");
        giftInfo.name = giftNode.getString("giftName");
        giftInfo.remaining = giftNode.getInt("remaining");
        giftInfo.total = giftNode.getInt("total");
        giftInfo.icon = giftNode.getString("icon");
        giftInfo.percent = giftNode.getString("percent");
        giftInfo.gameName = giftNode.getString("gamename");
        giftInfo.packageName = giftNode.getString("package");
        giftInfo.content = giftNode.getString("content");
        giftInfo.howToUse = giftNode.getString("howtouse");
        final int collectStatus = giftNode.getInt("collectStatus");
        giftInfo.status = PageStatus.fromValue(collectStatus);
        giftInfo.address = giftNode.getString("address");
        giftInfo.downId = giftNode.getLong("down_id");
        giftInfo.minSdk = giftNode.getInt("minsdk");
        giftInfo.remarks = giftNode.getString("remarks");
        // For "packages":["a","b"] this creates a String[2] on the first pass and fills both
        // slots. An empty array leaves packages null.
        final JSONArray packageNode = giftNode.getJSONArray("packages");
        if (packageNode != null) {
          final int length = packageNode.length();
          for (int j = 0; j < length; j++) {
            if (giftInfo.packages == null) {
              giftInfo.packages = new String[length];
            }
            giftInfo.packages[j] = packageNode.getString(j);
          }
        }
        // The list is created lazily, so a response with zero gifts yields null rather than an
        // empty list.
        if (gifts == null) {
          gifts = new ArrayList();
        }
        gifts.add(giftInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return gifts;
  }
  
  // Always restarts at page 1. The "[page]" placeholder in the URL is replaced with 1, so
  // ".../gifts?p=[page]" becomes ".../gifts?p=1". The spinner is shown and the footer parts and
  // error view are hidden before the cached request is queued.
  public final void refresh() {
    hasNext = false;
    page = 1;
    String newUrl = url.replace("[page]", "1");
    loadingBar.setVisibility(View.VISIBLE);
    footerView.setVisibility(View.GONE);
    noMoreView.setVisibility(View.GONE);
    loadingMoreView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    GiftCacheRequest request = new GiftCacheRequest(this, newUrl, new GiftResponseListener(this),
        new GiftCacheErrorListener(this), newUrl);
    ImageRequestManager.getInstance(context).addToQueue(request);
  }
  
  @Override
  public final void onDataChanged() {
    super.onDataChanged();
    // listView is null until onCreateView has run, so the scroll-to-top is skipped before then.
    if (listView != null) {
      listView.setSelection(0);
    }
  }
  
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    // Runs after onCreateView, so listView and inflater are already set. The footer was added
    // before setAdapter here, which older list views require.
    super.onActivityCreated(savedInstanceState);
    // 适配器
    items = new ArrayList();
    adapter = new GiftAdapter(this, inflater, items);
    listView.setAdapter(adapter);
    adapterReady = true;
    refresh();
  }
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null, so the fragment has to be built through newInstance or
    // given equivalent arguments.
    isSearch = getArguments().getBoolean("isSearch");
    final String serverUrl = getArguments().getString("url");
    recommendType = getArguments().getInt("isRecommed", 0);
    // A missing URL leaves url as the empty string.
    if (serverUrl != null) {
      url = serverUrl;
    }
    // 监听网络变化
    receiver = new GiftNetworkReceiver(this);
    // A 300 ms fade from fully transparent to opaque.
    fadeIn = new AlphaAnimation(0.0f, 1.0f);
    fadeIn.setDuration(300);
    // 注册
    final IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Registration here is paired with unregisterReceiver in onDestroy, so both must stay in step.
    context.registerReceiver(receiver, filter);
  }
  
  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
    this.inflater = inflater;
    final View v = inflater.inflate(
        R.layout.fragment_recommend_webpager, null);
    errorView = (ErrorView) v.findViewById(R.id.load_data_error);
    listView = (CustomEdgeEffectListView) v.findViewById(R.id.listview);
    listView.setDivider(null);
    loadingBar = (ProgressBar) v.findViewById(R.id.progress_loading);
    footerView = this.inflater.inflate(R.layout.footer_progress, null);
    footerContainer = (LinearLayout) footerView.findViewById(R.id.progress_container);
    loadingMoreView = footerView.findViewById(R.id.no_more_app);
    noMoreView = footerView.findViewById(R.id.load_failure);
    View addtionSpace = footerView.findViewById(R.id.transparent_view);
    // A 60 dp top margin for the spacer, converted to pixels. At density 3.0 that gives 180 px. It
    // is applied only when the spacer's parent is a LinearLayout.
    float dp = 60;
    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
    if (addtionSpace.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addtionSpace.getLayoutParams();
      params.setMargins(0, pixels, 0, 0);
    }
    footerProgress = (ProgressBar) footerView.findViewById(R.id.progress_loading);
    retryButton = (Button) footerView
        .findViewById(R.id.textview_reload);
    retryButton.setOnClickListener(new GiftRetryListener(this)); // 设置重新加载点击操作
    // The footer starts hidden and is added to the list here, before onActivityCreated sets the
    // adapter.
    footerView.setVisibility(View.GONE);
    listView.addFooterView(footerView);
    listView.setOnScrollListener(new GiftScrollListener(this)); // 设置滚动分页加载处理
    // 设置刷新事件
    errorView.setOnRetryListener(new GiftRefreshListener(this));
    return v;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    context.unregisterReceiver(receiver);
  }
  
}
