/*
 * Shows paged comments for one item, identified by the _url and _title extras, in a RecyclerView
 * with a text input and send button beneath it. createContentView binds the views and registers a
 * connectivity receiver. onAttachedToWindow then creates the layout manager and
 * NewsCommentAdapter, wires the input watcher and the retry and scroll listeners, and calls
 * reload. loadPage posts title, uri, pageSize and page through ImageRequestManager, and the page
 * number comes from how many items the adapter holds, in pages of 20. Sending posts the input text
 * with AppUtils.postFeedback behind a progress dialog. MyReceiver reloads or fetches more when the
 * network returns, and updates the footer when it drops.
 */
package com.pridelin.pridelin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MainActivity;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.member.Comment;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.ProgressDialogFragment;
import com.pridelin.pridelin.view.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends ToolBarActivity implements View.OnClickListener {
	/**
	 * Turns the response's data array into Comment objects. An entry that Comment.fromJson rejects
	 * is logged and skipped, while a missing data key throws JSONException to the caller.
	 */
	public static ArrayList<Comment> a(JSONObject result) throws JSONException {
		ArrayList<Comment> items = new ArrayList<Comment>();

		JSONArray list = (JSONArray)result.get("data");
		for (int i=0; i<list.length(); i++) {
			try {
				Comment item = Comment.fromJson((JSONObject)list.get(i));
				items.add(item);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		
		return items;
	}

	final void loadPage(int pageIndex, boolean init) {
		// Requests always go to AppUtils.servicePaginatorUrl; this.url only travels as the uri
		// parameter.
		String url = AppUtils.servicePaginatorUrl;
		loading = true;
		errorView.setVisibility(View.GONE);
		emptyHint.setVisibility(View.GONE);
		// A first load hides the list and footer behind the full loading view. Later loads keep
		// the list visible and show the adapter's footer instead.
		if (init) {
			adapter.hideFooter();
			recyclerView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			adapter.showFooter();
			loadingView.setVisibility(View.GONE);
		}

		// For page 3 this sends pageSize=20 and page=3, along with title and uri.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("uri", this.url);
		map.put("pageSize", pageSize + "");
		map.put("page", pageIndex + "");
		ImageRequestManager.getInstance(self).addHeaderRequest(url, map, new NewsCommentLoadCallback(this, init));
	}

	/**
	 * onCreate reads both extras back, and a missing extra leaves its field null.
	 */
	public static void start(Context context, String url, String title) {
		Intent intent = new Intent();
		intent.putExtra("_url", url);
		intent.putExtra("_title", title);
		intent.setClass(context, NewsCommentActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The page number is the loaded-page count plus one, computed after clearItems, so an emptied
	 * adapter yields page 1 as a first load.
	 */
	final void reload() {
		endReached = false;
		adapter.clearItems();
		int pageIndex = getLoadedPageCount();
		pageIndex++;
		loadPage(pageIndex, true);
	}

	/**
	 * Integer division by pageSize: 40 items gives 2, and so does 45, so the next request is page
	 * 3, the page that was only partly filled.
	 */
	final int getLoadedPageCount() {
		int itemCount = adapter.getItemCount();
		int pageIndex = itemCount / pageSize;
		return pageIndex;
	}

	@Override
	public final View createToolbarView() {
		// The title and search items are hidden. Close is handled in onClick, and a tap on the bar
		// goes to NewsCommentScrollTopListener.
		View v = View.inflate(self, R.layout.toolbar_news_comment, null);

		View titleItem = v.findViewById(R.id.title_item);
		titleItem.setVisibility(View.GONE);
		
		View searchItem = v.findViewById(R.id.mysearch);
		searchItem.setVisibility(View.GONE);

		v.findViewById(R.id.close).setOnClickListener(this);
		v.setOnClickListener(new NewsCommentScrollTopListener(this));
		return v;
	}
	@Override
	public final View createContentView() {
		View v = inflater.inflate(R.layout.content_news_comment, null);
		recyclerView = (RecyclerView)v.findViewById(R.id.comment_recyler_view);
		errorView = (ErrorView)v.findViewById(R.id.comment_list_error);
		loadingView = v.findViewById(R.id.loading);
		rootLayout2 =  (ResizeRelativeLayout)v.findViewById(R.id.root_layout2);
		commentInput = (MyNewsEditTextView)v.findViewById(R.id.input);
		sendLayout = (LinearLayout)v.findViewById(R.id.send_container);
		emptyHint = (TextView)v.findViewById(R.id.empty_text);
		// The error view serves as the no-comments message, on a light grey background.
		errorView.setMessage("暂无评论");
		errorView.setBackgroundColor(Color.parseColor("#f6f6f6"));
		placeholderView = v.findViewById(R.id.place_holder);
		divider = v.findViewById(R.id.divider);
		placeholderView.setVisibility(View.GONE);
		emptyHint.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Registered while the content view is built and unregistered in onDestroy. It can fire
		// before onAttachedToWindow creates the adapter, which is why MyReceiver checks for null.
		receiver = new MyReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, intentFilter);
		return v;
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The adapter and listeners are created here rather than in onCreate, and reload() at the
		// end starts the first request.
		layoutManager = new LinearLayoutManager(self);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new NewsCommentAdapter(this);
		recyclerView.setAdapter(adapter);
		sendLayout.setOnClickListener(this);
		// Send's initial enabled state follows whether the input already holds text.
		if (TextUtils.isEmpty(commentInput.getText())) {
			sendLayout.setEnabled(false);
		}else {
			sendLayout.setEnabled(true);
		}
		commentInput.addTextWatcher(new NewsCommentTextWatcher(this));
		errorView.setOnRetryListener(new NewsCommentRefreshListener(this));
		recyclerView.setOnScrollListener(new NewsCommentScrollListener(this));
		reload();
	}

	private ResizeRelativeLayout rootLayout2;
	MyNewsEditTextView commentInput;
	LinearLayout sendLayout;
    private String url = "";
	private String title = "";
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	boolean loading;
	boolean endReached;
	NewsCommentAdapter adapter;
	/**
	 * Sent with every request, and used by getLoadedPageCount to turn an item count into a page
	 * number.
	 */
	private final int pageSize = 20;
	View loadingView;
	ErrorView errorView;
	View placeholderView;
	View divider;
	TextView emptyHint;

	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the setting is in place during the base class's setup.
		disableStatusBarCompat();
		super.onCreate(savedInstanceState);
		// Overwrites the empty-string defaults with the values passed to start().
		url = getIntent().getStringExtra("_url");
		title = getIntent().getStringExtra("_title");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clearItems();
		}
		unregisterReceiver(receiver);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(self);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentInput.hasFocus()) {
				commentInput.setErrorMessage(commentInput.getText());
				commentInput.clearText();
				commentInput.clearFocus();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	ProgressDialogFragment progressDialog = null;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(self);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.close:
				finish();
				break;
			case R.id.send_container: {
				// The boolean returned by MainActivity.getStatusBarHeight decides whether sending
				// proceeds; false only shows a no-network toast.
				boolean networkAvailable = MainActivity.getStatusBarHeight();
				if (!networkAvailable) {
					Toast.makeText(self, "无网络", Toast.LENGTH_SHORT).show();
				} else {
					// Any earlier dialog is dismissed first, so only one progress dialog is on
					// screen at a time.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					String message = "正在发送...";
					boolean cancelable = true;
					progressDialog = ProgressDialogFragment.newInstance(message, cancelable);
					progressDialog.showDialog(getSupportFragmentManager());
					String submitText = commentInput.getText().toString();
					// Only non-empty text is posted; NewsCommentSubmitListener receives the
					// outcome.
					if (!TextUtils.isEmpty(submitText)) {
						AppUtils.postFeedback(self, submitText, title, url, new NewsCommentSubmitListener(this));
					}
				}
				break;
			}
		}
	}

	public static class MyReceiver extends BroadcastReceiver
	{

	    final NewsCommentActivity activity;

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	        if (intent == null)
	        {
	            return;
	        }

	        String action = intent.getAction();
	        if (action == null)
	        {
	            return;
	        }

	        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
	        {
	            boolean net = AppUtils.isNetworkAvailable(activity.self);
	            if (net)
	            {
	                // Online: the footer is hidden, then an empty list reloads from page 1 and a
	                // non-empty one fetches the next page unless endReached is set. For example,
	                // 20 items requests page 2.
	                if (activity.adapter != null)
	                {
	                    activity.adapter.hideFooter();
	                    if (activity.adapter.getItemCount() == 0)
	                    {
	                        activity.reload();
	                    }
	                    else if (!activity.endReached)
	                    {
	                        int pn = activity.getLoadedPageCount() + 1;
	                        activity.loadPage(pn, false);
	                    }
	                }
	            }
	            else
	            {
	                if (activity.adapter != null)
	                {
	                    // Offline: the footer is shown and markLoadComplete is called on the
	                    // adapter.
	                    activity.adapter.showFooter();
	                    activity.adapter.markLoadComplete();
	                }
	            }
	        }
	    }

	    /**
	     * Holds the activity so onReceive can reach its adapter and loading methods.
	     */
	    public MyReceiver(NewsCommentActivity newscommentactivity)
	    {
	        super();
	        activity = newscommentactivity;
	    }
	}
}
