/*
 * Shows one article in an HTML5WebView placed inside the web_container layout, with an action bar
 * that can step back through page history and offer favorite and share actions. onCreate builds
 * the web view, loads a bundled head page, exposes WebJsInterface to page scripts as "wst", and
 * attaches the clients and listeners that drive later steps. loadNewsById either fetches the
 * article JSON with Ion or parses a cached LocalArticle and then requests paginator data.
 * bindNewsData copies the article fields into the activity and hands the body and images to
 * NewsContentTask on a new thread. The pause, resume, stop and destroy callbacks keep the web view
 * in step with the activity's lifecycle.
 */
package com.pridelin.pridelin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.koushikdutta.ion.Ion;
import com.pridelin.pridelin.data.LocalCacheManager;
import com.pridelin.pridelin.ctrl.ActionPopup;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.ctrl.DebugLog;
import com.pridelin.pridelin.ctrl.HTML5WebView;
import com.pridelin.pridelin.ctrl.PopupItem;
import com.pridelin.pridelin.member.Favorite;
import com.pridelin.pridelin.member.LocalArticle;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NextNewsWebActivity extends ActionBarActivity{
	
	/**
	 * Extra keys written by start2 and read back in onCreate.
	 */
	public static String extraUrlKey = "EXTRA_URL";
	public static String extraTitleKey = "EXTRA_TITLE";
	String newsUrl;
	
	HTML5WebView webView;
	RelativeLayout webContainer;
	RelativeLayout titleBarLayout;
	TextView titleView;
	
	DisplayImageOptions displayOptions;
	/**
	 * Raw list, replaced with a new empty list on every bindNewsData call.
	 */
	ArrayList images;
	/**
	 * newsId stays null until bindNewsData runs, and the share menu checks it before opening, so
	 * the menu does nothing before an article is bound.
	 */
	String newsId;
	String newsTitle;
	String newsWebUrl;
	String newsSummary;
	String mobileUrl;

	/**
	 * Starts this activity with the page URL and title as extras; a null or empty title leaves the
	 * default action bar title in place.
	 */
	public static void start2(Activity activity, String url, String title){
		Intent intent = new Intent();
		intent.setClass(activity, NextNewsWebActivity.class);
		intent.putExtra(extraUrlKey, url);
		intent.putExtra(extraTitleKey, title);
		activity.startActivity(intent);
	}

	// Queues a task on the web view's message queue
	static void postWebViewTask(NextNewsWebActivity activity) {
		// View.post runs the task on the UI thread, so code on another thread can use this to
		// reach the web view.
		activity.webView.post(new WebViewTask(activity));
	}
	
	/**
	 * The file path is the download folder (util.AppUtils.downloadDir) + fname + "loggo.txt". The old file is deleted before writing, so
	 * each call rebuilds the log from str.
	 */
	public static void writeLog(String fname, String str) {
		// No separator is added, so fname "a" gives downloadDir followed directly by "aloggo.txt".
		String path = com.pridelin.pridelin.util.AppUtils.downloadDir+fname+"loggo.txt";
		File f = new File(path);
		f.delete();
		AppUtils.writeFile(path, str);
	}
	
    @SuppressLint("NewApi") @SuppressWarnings("deprecation")
	public final void bindNewsData(JsonObject news) {
    	images = new ArrayList();
    	final String content = news.get("content").getAsString();
    	// Software rendering unless the content embeds frames or videos
    	if(!content.contains("<iframe")&&!content.contains("<video"))
    	if(Build.VERSION.SDK_INT >= 11){
	    	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
    	
    	this.newsTitle = news.get("title").getAsString();
    	this.newsWebUrl = news.get("weburl").getAsString();
    	this.newsSummary = news.get("summary").getAsString();
    	this.mobileUrl = news.get("murl").getAsString();
    	this.newsId = news.get("id").getAsString();
    	final JsonArray imageArray = news.get("img").getAsJsonArray();
    	// The body and image array go to NewsContentTask on a separate thread, so this method
    	// returns before the content is processed.
    	Thread t = new Thread(new NewsContentTask(this, content, imageArray));
    	t.start();
	}
	
	public NextNewsWebActivity() {
		super();
	}

	Menu optionsMenu;
    Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout emptyLayout;
	ProgressBar progressBar;
	Button retryButton;
	
	boolean isFirstLoad = true;
	boolean isLoaded = false;

	final int messageWhatShow = 1009;
	final int messageWhatHide = 1008;
	Handler mHandler = new NewsWebHandler(this);
	final String imageTagPrefix = "imga";
	final String actionCloseWeb = "ACTION_CLOSE_WEB";
	
	ActionPopup shareMenu;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			if(webView.isCustomViewShowing()){		
                webView.hideCustomView();  
                // Errors from canGoBack or goBack here are ignored, so closing the custom view
                // still returns true.
                try{
	                if(webView.canGoBack()){
	                	webView.goBack();
	                }
                }catch(Exception e){
                	
                }
                return true;
			}
			try{
			  if(webView.canGoBack()){
				 webView.goBack();
	          }			
			}catch(Exception e){
		       e.printStackTrace();
	        }
			// Reached even after goBack, so the activity closes on home whether or not there was
			// history.
			this.finish();
			break;
		case R.id.menu_share:
			DebugLog.log("star", ""+this.newsId);
			if(!TextUtils.isEmpty(this.newsId)){
				RelativeLayout layout=(RelativeLayout)findViewById(R.id.web_container);
				shareMenu=new ActionPopup(this.activity, layout);
				shareMenu.initView();
				shareMenu.clearItems();
				// Offsets the popup by the navigation bar height so it opens below the bar.
				shareMenu.setTopOffset(getResources().getDimensionPixelOffset(R.dimen.navi_height));
				PopupItem item2 = null;
				// The favorite lookup by newsId decides which single item is added: an add item
				// when no favorite exists, or a remove item that is handed the existing Favorite.
				Favorite oldFav = LocalCacheManager.getInstance(activity).getFavorite(this.newsId);
				
				if(oldFav==null){
					item2 = new PopupItem();
					item2.setTitle("加入收藏");
					item2.setOnClickListener(new AddFavoriteClickListener(this));
				}else{
					item2 = new PopupItem();
					item2.setTitle("取消收藏");
					item2.setOnClickListener(new RemoveFavoriteClickListener(this, oldFav));
				}
				shareMenu.addItem(item2);
				PopupItem item3 = new PopupItem();
				item3.setTitle("分享");
				item3.setOnClickListener(new ShareClickListener(this));
				shareMenu.addItem(item3);
				
				shareMenu.show();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	JsonObject cachedNews;
	/**
	 * The id doubles as the request URL. With no cached article, id.trim() is fetched with a 15
	 * second timeout and no HTTP cache, and NewsLoadCallback receives the result along with the
	 * id. With a cached article, only title and weburl are read before loadPaginator runs.
	 */
	final void loadNewsById(String id) {
		LocalArticle  localArticle = LocalCacheManager.getInstance(this.activity).getArticle(id);
		if(localArticle==null){
			emptyLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			Ion.with(this.activity)
			.load(id.trim())
			.setTimeout(15000)
			.noCache()
			.asJsonObject().setCallback(new NewsLoadCallback(this, id));
		}else{
			emptyLayout.setVisibility(View.GONE);
			JsonParser parser = new JsonParser();	
			try {				
				DebugLog.log("star", "load db data");
				// A malformed cache entry or a missing key is only logged, and no paginator
				// request is made.
				JsonObject news = parser.parse(localArticle.json).getAsJsonObject();
				cachedNews=news;
				this.newsTitle = news.get("title").getAsString();
				this.newsWebUrl = news.get("weburl").getAsString();
				loadPaginator(newsTitle, newsWebUrl);
				
			} catch (Exception e) {		
				DebugLog.log("star", "requestdata error:"+e.toString());
			} 
		}	
	}
	
	/**
	 * Posts title and uri as form fields with pageSize and page both set to 1, so one item of the
	 * first page is requested; PaginatorCallback handles the reply.
	 */
	public final void loadPaginator(String title, String uri){
		Ion.with(activity).load("http://api.example/service/if/getpaginator")
		.setTimeout(15000)
		.setBodyParameter("title", title)
		.setBodyParameter("uri", uri)
		.setBodyParameter("pageSize", "1")
		.setBodyParameter("page", "1")
		.asJsonObject()
		.setCallback(new PaginatorCallback(this));
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		super.onPause();
        try {
        	// Pause the web view both through reflection and directly
        	Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView, (Object[]) null);
            webView.onPause();
            Method m5 = Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null);
            m5.invoke(webView, (Object[]) null);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }catch(IllegalAccessException e) {
            e.printStackTrace();
        }catch(InvocationTargetException e) {
            e.printStackTrace();
        }catch(NoSuchMethodException e) {
            e.printStackTrace();
        }catch(ClassNotFoundException e) {
        	e.printStackTrace();
        }catch(NullPointerException e) {
        	e.printStackTrace();
        }
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
        try {
        	Method m1 = webView.getClass().getMethod("onResume");
            m1.invoke(webView,(Object[]) null);
            webView.onResume();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }catch(IllegalAccessException e) {
            e.printStackTrace();
        }catch(InvocationTargetException e) {
            e.printStackTrace();
        }catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
        
		String title = getIntent().getStringExtra(extraTitleKey);
        getSupportActionBar().setTitle("详情");
		this.newsUrl =  getIntent().getStringExtra(extraUrlKey);
		if(!TextUtils.isEmpty(title)){
			getSupportActionBar().setTitle(title);
		}
		
		
		setContentView(R.layout.activity_web_next_news_main);
		emptyLayout = (LinearLayout)findViewById(R.id.network_error_layout);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		retryButton = (Button)findViewById(R.id.empty_retry_button);
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.resetViewBeforeLoading(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();


        
		webContainer = (RelativeLayout) findViewById(R.id.web_container);
		
		
		webView = new HTML5WebView(this);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(  
				RelativeLayout.LayoutParams.FILL_PARENT,  
                RelativeLayout.LayoutParams.FILL_PARENT);  
		
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);  
		
		// The HTML5WebView's container layout, not the bare web view, is added, centered and
		// filling the parent.
		webContainer.addView(webView.getContainerLayout(), relativeParams);
        
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new NewsWebViewClient(this));
		// Page scripts reach WebJsInterface through the global name wst.
		webView.addJavascriptInterface(new WebJsInterface(this),  "wst");
		// The bundled head page loads first, and the progress bar shown below stays visible until
		// other code hides it.
		webView.loadUrl("file:///android_asset/css/head.html");
        
        
		emptyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// Retry is wired now even though the error layout starts hidden.
		retryButton.setOnClickListener(new RetryClickListener(this));
		
		webView.setListener(new WebViewActionListener(this));
		
		webView.setOnTouchListener(new WebTouchListener(this));
        
        // A custom title view is built in code and placed on the right of the action bar; it
        // starts hidden.
        this.titleBarLayout = new RelativeLayout(this.activity);
        titleBarLayout.setBackgroundResource(R.drawable.article_title_bg_green);
        this.titleView = new TextView(this.activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        titleView.setTextColor(0xff333333);
        
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setBackgroundResource(R.drawable.article_title_bg);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBarLayout.addView(titleView,params);
        ActionBar.LayoutParams stParams = new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears only the horizontal gravity bits and sets RIGHT, keeping any vertical gravity
        // already in the value.
        stParams.gravity=(stParams.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK)|Gravity.RIGHT;
        
        getSupportActionBar().setCustomView(
        		titleBarLayout,stParams); 
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        titleBarLayout.setOnClickListener(new TitleBarClickListener(this));
        titleBarLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu=menu;
		getMenuInflater().inflate(R.menu.menu_web_next_news, menu);
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		if (webView.isCustomViewShowing()) {
			webView.hideCustomView();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Stops pending loads once the activity is no longer visible.
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		// Loading a blank page before the superclass call replaces the article content while the
		// web view still exists.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}
}
