/*
 * Shows one news article inside an HTML5WebView. onCreate reads the NewsInfo and list position
 * from the intent, createToolbarView and createContentView build the views, and onAttachedToWindow
 * wires the listeners, registers the "wst" JavaScript bridge and loads the local head.html page.
 * loadDetail takes the article JSON from RecordStore or requests it, and parseDetail turns it into
 * a NewsPageData. getStatusBarHeight swaps image markers for sized placeholder img tags, hands the
 * body to the page's addstr function and starts one request per image. On leaving,
 * createActionBarParams broadcasts the list position and may save the scroll offset in
 * MyApplication, so a later visit can restore it.
 */
package com.pridelin.pridelin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.pridelin.MyApplication;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.adapter.CacheEntry;
import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.member.KeyValue;
import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;
import com.pridelin.pridelin.util2.ImageRequestManager;
import com.pridelin.pridelin.view.ActionItem;
import com.pridelin.pridelin.view.AnchoredPopup;
import com.pridelin.pridelin.view.ErrorView;
import com.pridelin.pridelin.view.HTML5WebView;
import com.pridelin.pridelin.view.MyNewsEditTextView;
import com.pridelin.pridelin.view.ProgressDialogFragment;
import com.pridelin.pridelin.view.ResizeRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebActivity extends ToolBarActivity implements View.OnClickListener
{
	/**
	 * List position and index passed by the caller; -1 means the article was opened without them,
	 * and then no update broadcast is sent on exit.
	 */
	private int position = -1;
	private int index = -1;
	/**
	 * Set when a saved scroll offset was applied at load; it makes createActionBarParams store the
	 * offset again even after a short scroll.
	 */
	private boolean restoreScroll = false;
	FrameLayout webContainer = null;
	boolean unusedFlag = false;
	boolean isDestroyed = false;
	boolean isFavorite;

	public String scrollScript = "mouseover : function(e){if(!e)e=window.event;var obj = e.srcElement || e.target;obj.style.opacity = \"0.8\";}\";";

	NewsInfo newsInfo;
	NewsPageData detailInfo;
	AnchoredPopup popupMenu;
	LinearLayout sendLayout;
	MyNewsEditTextView commentEditText;
	View bottomShareView;
	ResizeRelativeLayout resizeLayout;
	HTML5WebView webView;
	ErrorView errorView;
	Context context;
	View loadingView;
	private View commentEntry;
	TextView commentCountText;
	/**
	 * Set to each image request in turn as getStatusBarHeight starts them; onDestroy cancels the
	 * one it holds, together with httpRequest.
	 */
	private com.android.volley.k detailRequest;
	com.android.volley.toolbox.JsonObjectRequest httpRequest;
	private View moreButton;
	private View bottomBar;

	private ActionItem createMenuItem(String title, View.OnClickListener listener, int iconResId)
	{
		ActionItem item = new ActionItem();
		item.setEnabled(true);
		item.setTitle(title);
		item.setOnClickListener(listener);
		item.setIcon(context.getResources().getDrawable(iconResId));
		return item;
	}

	/**
	 * Opens the article without list data, so onCreate falls back to -1 for _pos and _index and to
	 * false for _isfave.
	 */
	public static void start(Context ctx, NewsInfo info)
	{
		Intent intent = new Intent();
		intent.putExtra("_info", info);
		intent.setClass(ctx, NewsWebActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * Also passes the list position and index that are broadcast back when the page is closed.
	 */
	public static void start(Context ctx, NewsInfo info, int position, int index, boolean isFavorite)
	{
		Intent intent = new Intent();
		intent.putExtra("_info", info);
		intent.putExtra("_pos", position);
		intent.putExtra("_index", index);
		intent.putExtra("_isfave", isFavorite);
		intent.setClass(ctx, NewsWebActivity.class);
		ctx.startActivity(intent);
	}

	ProgressDialogFragment progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate; createToolbarView dereferences newsInfo, so
		// newsInfo must be set before the toolbar is built.
		context = this;
		disableStatusBarCompat();
		newsInfo = getIntent().getParcelableExtra("_info");
		position = getIntent().getIntExtra("_pos", -1);
		index = getIntent().getIntExtra("_index", -1);
		isFavorite = getIntent().getBooleanExtra("_isfave", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (detailRequest != null)
			detailRequest.cancel();
		if (httpRequest != null)
			httpRequest.cancel();

		// The page is blanked and the WebView is taken out of every parent before destroy is
		// called at the end.
		webView.loadUrl("about:blank");
		webView.freeMemory();
		resizeLayout.removeView(webView);
		webView.clearHistory();
		detailInfo = null;
		webContainer.removeView(webView);
		webContainer.removeAllViews();
		webView.removeAllViews();
		isDestroyed = true;
		if (webView != null)
		{
			webView.destroy();
		}

	}

	@Override
	public final View createToolbarView()
	{
		View toolBar = View.inflate(context, R.layout.newsweb_toolbar, null);
		toolBar.findViewById(R.id.btn_toolbar_back).setOnClickListener(this);
		commentEntry = toolBar.findViewById(R.id.comment_entry);
		commentEntry.setOnClickListener(this);
		commentCountText = (TextView) commentEntry.findViewById(R.id.textComment_Count);
		moreButton = toolBar.findViewById(R.id.new_btn_toolber_more);
		moreButton.setOnClickListener(this);
		moreButton.setVisibility(View.GONE);
		// A commentCount of -1 marks an unknown count; the label then shows zero, and loadDetail
		// requests the count through loadRelated.
		if (newsInfo.commentCount != -1)
		{
			commentCountText.setText(newsInfo.commentCount + "评论");
		}
		else
		{
			commentCountText.setText("0评论");
		}
		commentEntry.setOnLongClickListener(new NewsWebCommentLongClickListener(this));
		// The comment entry, share area, bottom bar and more button stay hidden until
		// getStatusBarHeight has rendered the article.
		commentEntry.setVisibility(View.GONE);
		toolBar.setOnClickListener(new NewsWebScrollTopClickListener(this));
		return toolBar;
	}

	@Override
	public final View createContentView()
	{
		View contentView = inflater.inflate(R.layout.newsweb, null);
		commentEditText = (MyNewsEditTextView) contentView.findViewById(R.id.commentEditText);
		resizeLayout = (ResizeRelativeLayout) contentView.findViewById(R.id.resize_layout);
		loadingView = contentView.findViewById(R.id.loadingView);
		errorView = (ErrorView) contentView.findViewById(R.id.error_view);
		sendLayout = (LinearLayout) contentView.findViewById(R.id.layoutSend);
		webContainer = (FrameLayout) contentView.findViewById(R.id.webContainer);
		// Below API 11 a separate layout supplies the WebView; the view added to webContainer is
		// webView.getLayout(), not the WebView itself.
		if (Build.VERSION.SDK_INT < 11)
		{
			webView = (HTML5WebView) View.inflate(context, R.layout.view_html5webview_old, null);
		}
		else
		{
			webView = (HTML5WebView) View.inflate(context, R.layout.view_html5webview, null);
		}
		webView.getSettings().setBuiltInZoomControls(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		webContainer.addView(webView.getLayout(), params);
		webView.initSettings();

		errorView.setBackgroundColor(Color.parseColor("#f6f6f6"));
		errorView.setVisibility(View.GONE);

		bottomBar = contentView.findViewById(R.id.bottomBar);
		bottomShareView = contentView.findViewById(R.id.layoutShare);
		bottomShareView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);

		// Images load automatically only on API 19 and above; on older versions the setting stays
		// off.
		if (Build.VERSION.SDK_INT >= 19)
		{
			webView.getSettings().setLoadsImagesAutomatically(true);
		}
		else
		{
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		return contentView;
	}

	/** 点击事件 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_toolbar_back:
			createActionBarParams();
			break;

		// The sending dialog replaces any earlier one; the feedback post, carrying the article
		// title and url, goes out only when the text is not empty.
		case R.id.layoutSend:
			if (AppUtils.isNetworkAvailable(context))
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialogFragment.newInstance("正在发送...", true);
				progressDialog.showDialog(getSupportFragmentManager());
				String text = commentEditText.getText().toString();
				if (!TextUtils.isEmpty(text))
				{
					AppUtils.postFeedback(context, text, detailInfo.title, detailInfo.url,
							new NewsWebCommentSubmitListener(this));
				}
			}
			else
			{
				Toast.makeText(context, "无网络", Toast.LENGTH_SHORT).show();
			}
			break;

		// The menu is rebuilt on every tap, so the favourite item reflects whether RecordStore
		// currently holds newsInfo.summary, and its listener is told which state it was built for.
		case R.id.new_btn_toolber_more:
			popupMenu = new AnchoredPopup(context, moreButton);

			popupMenu.setVerticalOffset(context.getResources().getDimensionPixelSize(R.dimen.resource_detail_top_vertical_offset));
			popupMenu.initContentView();
			popupMenu.setOutsideTouchable(true);

			popupMenu.initPopupWindow();
			popupMenu.setFocusable(true);

			popupMenu.addActionItem(createMenuItem("分享", new NewsWebShareClickListener(this), R.drawable.ic_shareitem_share));

			boolean isExists = RecordStore.getInstance(context).existsNews(newsInfo.summary);
			if (isExists)
				popupMenu.addActionItem(createMenuItem("取消收藏", new NewsWebFavoriteClickListener(this, isExists),
						R.drawable.ic_shareitem_cancelcollect));
			else
				popupMenu.addActionItem(createMenuItem("收藏", new NewsWebFavoriteClickListener(this, isExists),
						R.drawable.ic_shareitem_collect));

			commentEditText.hideKeyboardIfActive();
			popupMenu.show();
			popupMenu.setOnDismissListener(new NewsWebPopupDismissListener(this));
			break;

		// The comment entry becomes visible only at the end of getStatusBarHeight, which returns
		// early while detailInfo is null.
		case R.id.comment_entry:
			NewsCommentActivity.start(context, detailInfo.url, detailInfo.title);
			break;
		}
	}

	/** 返回事件 */
	private void createActionBarParams()
	{
		// Tells the list which item, by position and index, to refresh through the article update
		// broadcast.
		if (position != -1)
		{
			Intent intent = new Intent();
			intent.putExtra("_pos", position);
			intent.putExtra("_index", index);
			intent.setAction("com.pridelin.you.article.update");
			context.sendBroadcast(intent);
		}
		int scrollY = webView.getScrollY();
		// The offset is measured in screen heights and truncated. With a 1920 px screen, scrollY
		// 10000 gives 5 and is saved, while scrollY 9000 gives 4 and is saved only if
		// restoreScroll is set. The entry is keyed by newsInfo.summary, the same key
		// getStatusBarHeight looks up.
		if ((int) (scrollY * 1.0 / context.getResources().getDisplayMetrics().heightPixels) > 4)
		{
			CacheEntry entry = new CacheEntry();
			entry.key = newsInfo.summary;
			entry.value = scrollY;
			MyApplication.getInstance().addListener(entry);
		}
		else if (restoreScroll)
		{
			CacheEntry entry = new CacheEntry();
			entry.key = newsInfo.summary;
			entry.value = scrollY;
			MyApplication.getInstance().addListener(entry);
		}
		finish();
	}

	/** 返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			// While the comment box has focus, back only clears its text and focus and is
			// consumed; otherwise the page is closed through createActionBarParams and the key
			// still goes on to the superclass.
			if (commentEditText.hasFocus())
			{
				commentEditText.setText(commentEditText.getText());
				commentEditText.clearText();
				commentEditText.clearFocus();
				return true;
			}
			else
			{
				createActionBarParams();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Everything the page or its WebViewClient may call back into is attached before head.html
		// starts loading.
		errorView.setOnRetryListener(new NewsWebReloadClickListener(this));
		sendLayout.setOnClickListener(this);
		webView.setWebViewClient(new NewsWebViewClient(this));
		webView.setFullscreenListener(new NewsWebFullscreenListener(this));

		// The send button starts disabled when the box is empty; NewsWebCommentTextWatcher is
		// registered for later edits.
		if (TextUtils.isEmpty(commentEditText.getText()))
		{
			sendLayout.setEnabled(false);
		}
		else
		{
			sendLayout.setEnabled(true);
		}
		commentEditText.addTextWatcher(new NewsWebCommentTextWatcher(this));
		resizeLayout.setOnResizeListener(new NewsWebScrollListener(this));
		webView.addJavascriptInterface(new NewsWebJsBridge(this), "wst");
		webView.loadUrl("file:///android_asset/head.html");
	}

	/**
	 * Looks up cached article JSON stored under detailUrl. On a hit it parses and renders at once;
	 * on a miss it asks ImageRequestManager for the article keyed by newsInfo.summary, and the
	 * reply goes to NewsWebLoadListener. An empty detailUrl is only logged.
	 */
	public final void loadDetail(String detailUrl)
	{
		if (TextUtils.isEmpty(detailUrl))
		{
			Log.e("tag", "tree this is request data is null:" + newsInfo.serverId);
		}
		else
		{
			KeyValue keyValue = RecordStore.getInstance(context).getKeyValue(detailUrl);
			if (keyValue != null)
			{
				try
				{
					JSONObject jsonObj = new JSONObject(keyValue.value);
					detailInfo = parseDetail(jsonObj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Logger.log("Error", "tree 加载网页出错了");
				}
				if (detailInfo == null)
				{
					Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (newsInfo.commentCount == -1)
					{
						loadRelated(detailInfo.title, detailInfo.url);
					}
					getStatusBarHeight();
				}
			}
			else
			{
				httpRequest = ImageRequestManager.getInstance(context).addCachedRequest(newsInfo.summary,
						new NewsWebLoadListener(this));
			}
		}
	}

	/**
	 * Asks the paginated comment service for page 1 with 20 items for this title and uri;
	 * NewsWebCommentCountListener receives the reply.
	 */
	public final void loadRelated(String title, String uri)
	{
		String servicePaginatorUrl = AppUtils.servicePaginatorUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("uri", uri);
		params.put("pageSize", "20");
		params.put("page", "1");
		ImageRequestManager.getInstance(context).addHeaderRequest(servicePaginatorUrl, params,
				new NewsWebCommentCountListener(this));
	}

	/** 在 loadDetail 中的json 解析 */
	public final NewsPageData parseDetail(JSONObject jsonObj) throws JSONException
	{
		String jsonText = jsonObj.toString();
		if (TextUtils.isEmpty(jsonText))
		{
			return null;
		}
		else
		{
			// getInt throws when errno is missing or not a number, so such a reply fails parsing
			// and loadDetail catches the exception.
			jsonObj.getInt("errno");
			JSONObject requestJsonObj = jsonObj.getJSONObject("data");
			NewsPageData newsWebInfo = new NewsPageData(this);
			newsWebInfo.id = requestJsonObj.getLong("id");
			// The body HTML, read from content, goes into the author field, and getStatusBarHeight
			// reads it from there.
			newsWebInfo.author = requestJsonObj.getString("content");

			JSONArray imgs = requestJsonObj.getJSONArray("img");
			for (int i = 0; i < imgs.length(); i++)
				addImage(newsWebInfo, imgs, i);

			newsWebInfo.title = requestJsonObj.getString("title");
			newsWebInfo.url = requestJsonObj.getString("weburl");

			newsWebInfo.thumbnailUrl = requestJsonObj.getString("summary");
			newsWebInfo.summary = requestJsonObj.getString("murl");

			newsWebInfo.json = requestJsonObj;
			// When newsInfo.hasNext is set, the list item's title is overwritten with the parsed
			// title.
			if (newsInfo.hasNext)
			{
				newsInfo.title = newsWebInfo.title;
			}
			return newsWebInfo;
		}
	}

	private void addImage(NewsPageData newsWebInfo, JSONArray imgs, int index) throws JSONException
	{
		NewsImageInfo image = new NewsImageInfo(newsWebInfo);
		// The caption holds the image's id, which is the marker getStatusBarHeight replaces in the
		// body text.
		JSONObject imginfoObj = (JSONObject) imgs.get(index);
		image.caption = imginfoObj.getString("id");
		image.url = imginfoObj.getString("src");
		// 当图片的宽度和高度有一个没有被写入到json中时会抛异常。
		String height = imginfoObj.getString("height");
		// An empty height or width leaves that field of the image unchanged.
		if (!TextUtils.isEmpty(height))
		{
			image.height = Integer.valueOf(height);
		}
		String width = imginfoObj.getString("width");
		if (!TextUtils.isEmpty(width))
		{
			image.width = Integer.valueOf(width);
		}
		newsWebInfo.images.add(image);
	}

	/**
	 * Renders detailInfo into the page. It may switch the WebView to a software layer, shows the
	 * content area and schedules ScrollRestoreRunnable. It then swaps each image marker for a
	 * sized placeholder, calls addstr, applies any saved offset and requests every image.
	 */
	@SuppressLint("NewApi")
	public final void getStatusBarHeight()
	{
		if (detailInfo == null)
		{
			return;
		}
		if (isDestroyed)
		{
			return;
		}
		String content = detailInfo.author;
		// A software layer is chosen on API 11 and above unless the body has an iframe and no
		// video tag.
		if ((!content.contains("<iframe") || content.contains("<video")) && Build.VERSION.SDK_INT >= 11// 硬件加速
		)
		{
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		resizeLayout.setVisibility(View.VISIBLE);
		webView.post(new ScrollRestoreRunnable(this));
		int size = detailInfo.images.size();
		for (int i = 0; i < size; i++)
		{
			NewsImageInfo image = (NewsImageInfo) detailInfo.images.get(i);
			String imgCss = "";
			String imgSrc = "";
			String imgStyle = "";
			// Images at least 320 px wide get the border class and null.png, and are scaled to the
			// screen width less two margins, keeping their aspect ratio. With a 1080 px screen and
			// 30 px margins, a 640x480 image becomes 1020x765, and the style height is 765
			// converted by pxToDip. Narrower images keep their size and get no.png, plus a
			// max-width of their own width when that width is positive.
			if (image.width >= 320)
			{
				imgCss = "border";
				imgSrc = "null.png";
			}
			else
			{
				imgCss = "";
				imgSrc = "no.png";
			}
			int h;
			if (image.width >= 320) // 预设图片加载大小
			{
				int w = context.getResources().getDisplayMetrics().widthPixels
						- context.getResources().getDimensionPixelOffset(R.dimen.resource_detail_margin) * 2;
				// Multiplying before dividing keeps precision in integer arithmetic; image.width
				// is at least 320 here, so the division is never by zero.
				int ah = w * image.height / image.width;
				image.width = w;
				image.height = ah;
				h = com.pridelin.pridelin.util2.AppUtils.pxToDip(context, image.height);
			}
			else
			{
				if (image.width > 0)
				{
					imgStyle = ";max-width:" + image.width + "px";
				}
				h = image.height;
			}

			String imgH = "auto";
			// A height of zero or less leaves the CSS height as auto.
			if (h > 0)
			{
				imgH = h + "px";
			}

			// The class imga plus the index is the same string passed as the key to that image's
			// NewsWebScriptResultCallback below.
			String imgClass = "imga" + i;
			StringBuilder builder = new StringBuilder();
			builder.append("<img class=\"");
			builder.append(imgClass);
			builder.append(" ");
			builder.append(imgCss);
			builder.append("\" align=\"center\" width=\"");
			builder.append(image.width);
			builder.append("\" height=\"");
			builder.append(image.height);
			builder.append("\" src=\"");
			builder.append(imgSrc);
			builder.append("\" style=\"height:");
			builder.append(imgH);
			builder.append(imgStyle);
			builder.append(";\"");
			builder.append("/>");
			String imgPlaceHolder = builder.toString();
			// Every occurrence of the image id in the body is replaced by its placeholder tag.
			content = content.replace(image.caption, imgPlaceHolder);
		}

		Logger.log("tag", new StringBuilder("tree this is mWebView==null:").append(webView == null)
				.append(" mDetailNewsInfo==null:").append(detailInfo == null).toString());
		if (detailInfo == null || isDestroyed)
		{
			return;
		}
		if (webView == null)
		{
			return;
		}
		// The body, url and title reach the page's addstr as quoted JavaScript string literals
		// built by toJsString.
		webView.loadUrl("javascript:addstr(" + toJsString(content) + "," + toJsString(detailInfo.url) + ","
				+ toJsString(detailInfo.title) + ")");
		// A saved offset for this article is applied and remembered in restoreScroll, so leaving
		// the page saves the offset again.
		CacheEntry entry = MyApplication.getInstance().getListener(newsInfo.summary);
		if (entry != null)
		{
			webView.scrollTo(0, entry.value);
			restoreScroll = true;
		}
		for (int i = 0; i < detailInfo.images.size(); i++)
		{

			// 实际上是下载图片了吧，数据回来再进行其他处理
			NewsImageInfo img = (NewsImageInfo) detailInfo.images.get(i);
			String key = "imga" + i;
			detailRequest = ImageRequestManager.getInstance(context).addJsonRequest(img.url,
					new NewsWebScriptResultCallback(this, img, key));
		}
		// The body and raw JSON are dropped once they have been sent to the page; the share,
		// comment and more controls appear only now.
		detailInfo.author = "";
		detailInfo.json = null;
		bottomBar.setVisibility(View.VISIBLE);
		commentEntry.setVisibility(View.VISIBLE);
		bottomShareView.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
	}

	private static String toJsString(String value)
	{
		String quoted = JSONObject.quote(value);
		return quoted.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The WebView content is paused and resumed with the activity, and the analytics session
		// follows the same calls.
		webView.pauseContent();
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.resumeContent();
		MobclickAgent.onResume(context);
	}
}
