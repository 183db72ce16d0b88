/*
 * Shows a paged list of gifts loaded from a URL template and lets the user collect one. onCreate
 * reads the arguments and registers a receiver for refresh and login actions, and onDestroy
 * unregisters it. onActivityCreated makes this fragment the XListView's refresh listener and
 * starts a refresh. The first onRefresh loads page 1 at once, later ones run one second later
 * through GiftRefreshTask, and onLoadMore asks for page + 1. When sendCookies is set, requests
 * carry a uid cookie and expect JSON; each kind of request has its own callback class.
 */
package com.pridelin.pridelin.gamedownload;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.BaseFragment;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.ctrl.OnLoadListener;
import com.pridelin.pridelin.ctrl.XListView;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.dlg.ConfirmFragmentDialog;
import com.pridelin.pridelin.dlg.ProgressDialogFragment;
import com.pridelin.pridelin.member.GiftInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftSubFragment extends BaseFragment implements
		OnItemClickListener, OnLoadListener {
	XListView listView;
	LinearLayout loadingLayout;
	ProgressBar progressBar;
	Button retryButton;
	TextView emptyView;
	/**
	 * The adapter is given this same list instance in onActivityCreated.
	 */
	ArrayList dataList;
	/**
	 * A format string with one page placeholder: loadData fills it with 1, and onLoadMore fills it
	 * with page + 1.
	 */
	String url;
	GiftAdapter adapter;
	public final String logTag = "GiftSubFragment";
	ProgressDialogFragment progressDialog;
	HashMap extraData;

	/**
	 * Chooses between a JSON request with a uid cookie and a plain string request, and decides
	 * whether the local cache is read.
	 */
	boolean sendCookies;
	boolean shouldPullRefresh = true;

	/**
	 * Only the first onRefresh loads immediately; later refreshes are delayed.
	 */
	boolean firstLoad = true;
	int page = 1;
	ConfirmFragmentDialog confirmDialog;
	String title;

	GiftReceiver receiver;

	public static GiftSubFragment newInstance(String url,
			boolean sendCookies, boolean shouldPullRefresh,
			String title) {
		GiftSubFragment f = new GiftSubFragment();
		Bundle args = new Bundle();
		args.putString("EXTRA_URL", url);
		args.putBoolean("EXTRA_SEND_COOKIES", sendCookies);
		args.putBoolean("EXTRA_SHOULD_PULLREFRESH", shouldPullRefresh);
		args.putString("EXTRA_TITLE", title);
		f.setArguments(args);
		return f;
	}

	// Ends the running refresh / load-more and disables paging when there is no more data.
	void stopLoading(boolean noMore) {
		listView.resetHeaderState();
		listView.stopLoadingMore();
		String time = AppUtils.formatTime(System.currentTimeMillis());
		listView.setLastRefreshTime(time);
		// While more data may follow, pull-to-load stays enabled so the next onLoadMore can run.
		if (noMore) {
			listView.setPullLoadEnabled(false);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int index, long id) {

	}

	@Override
	public final String getPageTitle() {
		return "礼包/激活码";
	}

	final void collectGift(GiftInfo gi) {
		// An empty uid stops collection with a toast, and no request is sent.
		String uid = AppUtils.getPrefString(context, "uid", "");
		if (TextUtils.isEmpty(uid)) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgress(true);
		// gi.id + "" turns the id into a string for the %1$s slot.
		String collectUrl = String.format("http://api.example/app/gift/collect/giftid/%1$s/", gi.id
				+ "");
		Log.e("tag", "url >>>:"+collectUrl);
		// The request has a 15 second timeout and sends the uid as a cookie. GiftCollectCallback
		// receives both this fragment and the gift to handle the reply.
		Ion.with(context).load(collectUrl).noCache().setTimeout(15000).setHeader("cookie", "uid=" + uid)
				.asJsonObject().setCallback(new GiftCollectCallback(this, gi));
	}

	final void showProgress(boolean v) {
		// Any current progress dialog is closed first, so repeated calls never stack dialogs, and
		// showProgress(false) only closes. Exceptions from dismiss are ignored.
		if (progressDialog != null){
			try{
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (v) {
			progressDialog = ProgressDialogFragment.newInstance("正在领取...");
			progressDialog.show(getChildFragmentManager(), "dialog");
		}
	}

	@Override
	public final void onRefresh() {
		if (firstLoad) {
			firstLoad = false;
			loadData();
		} else {
			// Delays the reload by 1000 ms instead of loading at once.
			handler.postDelayed(new GiftRefreshTask(
					this), 1000L);
		}

	}

	@Override
	public final void onLoadMore() {
		if (sendCookies) {
			String uid = AppUtils.getPrefString(context, "uid", "");
			// For example, with page 3 the template is formatted with 4.
			String u = String.format(url, page + 1);
			Ion.with(context).load(u).noCache().setHeader("cookie", "uid=" + uid).setTimeout(15000)
					.asJsonObject().setCallback(new CookieGiftMoreCallback(this));
		} else {
			String u = String.format(url, page + 1);
			Ion.with(context).load(u).noCache().setTimeout(15000)
					.asString().setCallback(new GiftMoreCallback(this));
		}

	}

	@Override
	public final void onLoadFinished() {
		listView.updateRefreshTime();
	}

	final void showConfirmDialog() {
		if (progressDialog != null)
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
		confirmDialog = ConfirmFragmentDialog
				.newInstance("领取成功！礼包会在一小时后进入淘号系统，请尽快使用哦~");
		confirmDialog.show(getChildFragmentManager(), "confirm");
	}

	public final void loadData() {
		// The retry layout is hidden. The full-screen spinner replaces the list only when the
		// adapter is missing or empty, so a refresh of a filled list keeps its rows visible.
		loadingLayout.setVisibility(View.GONE);
		boolean b=false;
		if(adapter==null)
			b=true;
		else if(adapter.getCount()==0)
			b=true;
		if(b)
		{
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		if (sendCookies) {
			String uid = AppUtils.getPrefString(context, "uid", "");
			// A full load always requests page 1.
			String u = String.format(url, 1);
			Ion.with(context).load(u).noCache().setHeader("cookie", "uid=" + uid).setTimeout(15000)
					.asJsonObject().setCallback(new CookieGiftLoadCallback(this));
		} else {
			String u = String.format(url, 1);
			Ion.with(context).load(u).noCache().setTimeout(15000)
					.asString().setCallback(new GiftLoadCallback(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without pull refresh the header content is hidden, but load-more is still enabled.
		if (!shouldPullRefresh) {
			listView.hideHeaderContent();
		}
		listView.setPullLoadEnabled(true);
		listView.setRefreshListener(this);
		// A new list is created each time the activity is created, and the adapter shares it.
		dataList = new ArrayList();
		adapter = new GiftAdapter(this, context);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
		listView.startRefresh();
		listView.setOnItemClickListener(this);
		retryButton.setOnClickListener(new GiftRetryListener(
				this));
		// Only lists loaded without cookies read the local cache map. notifyDataSetChanged then
		// redraws the rows with it.
		if (!sendCookies) {
			extraData = LocalCacheManager.getInstance(context).getAll();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log(logTag, "oncreate");
		url = getArguments().getString("EXTRA_URL");
		sendCookies = getArguments().getBoolean("EXTRA_SEND_COOKIES", false);
		shouldPullRefresh = getArguments().getBoolean("EXTRA_SHOULD_PULLREFRESH",
				true);
		title = getArguments().getString("EXTRA_TITLE");
		// The receiver is registered on the context here and unregistered in onDestroy, and the
		// two calls must stay paired.
		receiver = new GiftReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_REFRESH");
		intentFilter.addAction("ACTION_LOGIN_SUCCESS");
		intentFilter.addAction("ACTION_LOGIN_OUT");
		intentFilter.addAction("ACTION_TO_FRESH_GIFT");
        context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_sub_gift, container, false);
		listView = (XListView) v.findViewById(R.raw.gift_list);
		loadingLayout = (LinearLayout) v.findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) v.findViewById(R.id.waiting_progress);
		retryButton = (Button) v.findViewById(R.id.retry);
		// The empty view is added to the list's parent so that setEmptyView can show it in place
		// of an empty list.
		emptyView=new TextView(context);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		emptyView.setTextColor(0xff999999);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        // Spacer views whose heights come from dimension resources pad the top and bottom of the
        // list.
        TextView textView=new TextView(context);
        textView.setHeight(getResources().getDimensionPixelSize(R.dimen.normal_list_padding));
        listView.addHeaderView(textView);
        
        textView=new TextView(context);
        textView.setHeight(getResources().getDimensionPixelSize(R.dimen.last_item_offset));
        listView.addFooterView(textView);
		return v;
	}
	@Override
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		super.onDestroy();
		Log.e("giftsubfragment", "onDestory()");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
