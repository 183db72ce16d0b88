/*
 * Keeps one shared manager that owns a Volley RequestQueue, backed by a disk cache in the image
 * folder under the download directory, plus an in-memory cache sized by SDK level. Each add method
 * builds one request type, wraps the caller's callback in a listener class from this package, in
 * most cases turns off response caching, and enqueues the request on that queue. Image loads go
 * through the n instance, which is built on the same queue and memory cache. getInstance creates
 * the manager on first use; release stops the queue and clears the singleton so the next
 * getInstance builds a fresh one.
 */
package com.pridelin.pridelin.util2;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.k;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.ac;
import com.android.volley.toolbox.ad;
import com.android.volley.toolbox.ag;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ak;
import com.android.volley.toolbox.n;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.y;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.ResponseListener;
import com.pridelin.pridelin.member.AppListRequest;
import com.pridelin.pridelin.member.GameListRequest;
import com.pridelin.pridelin.member.LocalDataStore;
import com.pridelin.pridelin.member.BannerListRequest;
import com.pridelin.pridelin.member.TopicListRequest;
import com.pridelin.pridelin.member.CachedJsonRequest;

import java.io.File;
import java.util.Map;

public final class ImageRequestManager {

	static ImageRequestManager instance;

	/**
	 * Memory cache size in bytes. It is static and is overwritten from the SDK level by each
	 * constructor run, before the memory cache is built.
	 */
	private static int cacheSize = 1024 * 1024 * 3;
	/**
	 * Disk cache cap: 1024 * 1024 * 5 = 5242880 bytes.
	 */
	private final int diskCacheSize;
	private boolean shouldCache;

	Context context;
	RequestQueue requestQueue;
	com.android.volley.recycle.a_2 memoryCache;
	n imageLoader;

	private ImageRequestManager(Context context) {

		this.diskCacheSize = 1024 * 1024 * 5;
		this.shouldCache = true;
		this.requestQueue = null;
		this.memoryCache = null;
		this.imageLoader = null;

		this.context = context;

		// The cacheDir field initializer runs before this constructor body, so this assignment is
		// the value that DiskBasedCache receives below.
		this.cacheDir = com.pridelin.pridelin.util.AppUtils.downloadDir + "/image/";
		File filecachePic = new File(cacheDir);
		if (!filecachePic.exists()) {
			filecachePic.mkdirs();
		}

		// 如果是5.0以上版本，默认缓存大小为5M
		final int sdkVersion = Build.VERSION.SDK_INT;
		// Example: SDK 19 falls in 14..20 and gets 3 * 1024 * 1024 = 3145728 bytes, while SDK 10
		// gets 1048576.
		if (sdkVersion >= 21) {
			cacheSize = 1024 * 1024 * 5;
		} else {
			if (sdkVersion >= 14 && sdkVersion < 21) {
				cacheSize = 1024 * 1024 * 3;
			} else {
				cacheSize = 1024 * 1024;
			}
		}

		this.requestQueue = new RequestQueue(new DiskBasedCache(new File(this.cacheDir), this.diskCacheSize), new BasicNetwork(new HurlStack()));
		// The queue must be started before the requests that the add methods enqueue are
		// dispatched.
		this.requestQueue.start();
		this.memoryCache = new com.android.volley.recycle.a_2(cacheSize);
		// Built last because it needs both the queue and the memory cache created just above.
		this.imageLoader = new n(this.requestQueue, this.memoryCache, this.context.getResources());

	}

	public static ImageListener loadImageContainer(ImageView mImageView, int resId, int errorImageResId, boolean animate, y response) {
		return n.a(mImageView, resId, errorImageResId, animate, response);
	}

	/**
	 * Only the first call's context is kept. Later calls return the existing manager and ignore
	 * their argument until release clears instance.
	 */
	public static ImageRequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageRequestManager(context);
		}
		return instance;
	}

	public final k addJsonRequest(String url, StatusCallback progressCallback) {
		// Failures go to IgnoreErrorListener and are dropped. The url is also handed to the
		// response listener so that an empty reply can be logged with it.
		k jsObjRequest = new k(url, new StringResponseListener(this, progressCallback, url), new IgnoreErrorListener(this));
		this.requestQueue.add(jsObjRequest);
		return jsObjRequest;
	}

	public final Request addPagedRequest(Context context, String url, int size, int pageIndex, ResponseListener callback) {
		BannerListRequest req = new BannerListRequest(context, url, size, pageIndex, new PageResponseListener(this,	callback), new PageErrorListener(this, callback));
		// With caching off, each page comes from the network rather than from the disk cache.
		req.setShouldCache(false);
		this.requestQueue.add(req);
		return req;
	}
	
	public final Request addSearchRequest(Context context, String url, int size,int pageIndex, ResponseListener callback,String netId) {
		// TopicListRequest takes the url before netId, whereas GameListRequest and AppListRequest
		// take netId first.
		TopicListRequest req = new TopicListRequest(context, url,netId, size, pageIndex, new DetailResponseListener(this,	callback), new DetailErrorListener(this, callback));
		req.setShouldCache(false);
		this.requestQueue.add(req);
		return req;
	}
	
	/**
	 * The caller's request keeps its own listeners, caching and retry settings; none of the
	 * defaults used by the other add methods are applied.
	 */
	public final Request addToQueue(Request req) {
		return this.requestQueue.add(req);
	}
	
	public final GameListRequest addFilteredRequest(Context context, String url, int size,int pageIndex, ResponseListener callback, boolean status, String netId) {
		GameListRequest req = new GameListRequest(context, netId, url, size, pageIndex, status, new FileResponseCallback(this,callback), new GuardedErrorCallback(this, callback));
		req.setShouldCache(false);
		this.requestQueue.add(req);
		return req;
	}

	public final ImageContainer loadImage(String url, final ImageView mImageView, ImageListener response) {
		// The view's tag is set to the url before the load starts, so code that reads the tag sees
		// the most recently requested url.
		mImageView.setTag(url);

		if (response == null) {
			// With no listener given, one is built by n.a from press_item_bg in both drawable
			// slots, shouldCache (set true and never reassigned) and an EmptyImageListener.
			response = n.a(mImageView, R.drawable.press_item_bg, R.drawable.press_item_bg, shouldCache, new EmptyImageListener(this));
		}

		return imageLoader.a(mImageView, url, response);
	}
	
	public final ImageContainer loadImageWithSize(String url, final ImageView mImageView,
			ImageListener response,int size){
		mImageView.setTag(url);
		
		if (response == null) {
			response = n.a(mImageView, R.drawable.press_item_bg,
					R.drawable.press_item_bg, shouldCache,
					new EmptyImageListener(this));
		}
		
		// Passes 0 and size as the two extra arguments of imageLoader.a.
		return imageLoader.a(mImageView, url, response,0,size);
	}
	
	public final ImageContainer loadImageWithSizeAndTag(String url, final ImageView mImageView,
			ImageListener response,int size,String tag){
		// The view tag is the url, not the tag argument, which is passed only to imageLoader.a.
		mImageView.setTag(url);
		

		if (response == null) {
			response = n.a(mImageView, R.drawable.press_item_bg,
					R.drawable.press_item_bg, shouldCache,
					new EmptyImageListener(this));
		}
		
		return imageLoader.a(mImageView, url, response,size,tag);
	}
	
	public final AppListRequest addDetailRequest(Context context, String url, int size,int pageIndex, ResponseListener callback,String netId) {

		AppListRequest req = new AppListRequest(context, netId, url, size, pageIndex, new AppListResponseListener(this,	callback), new AppListErrorListener(this, callback));
		req.setShouldCache(false);
		this.requestQueue.add(req);
		return req;
	}
	
	public final ac addPostRequest(Context context, String url, Map params, Response.Listener response, Response.ErrorListener errorResponse,boolean status) {

		ac customHeaderReq = new CustomPostRequest(this, context, url, response, errorResponse, status, params);
		customHeaderReq.setShouldCache(false);
		// Volley DefaultRetryPolicy with a first timeout of 15000 ms, up to 2 retries and a
		// backoff multiplier of 2, so the timeout grows 15 s, 45 s, 135 s over three attempts.
		customHeaderReq.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 2, 2f));
		this.requestQueue.add(customHeaderReq);
		return customHeaderReq;
	}
	
	/**
	 * The map is sent as POST form fields through CustomHeaderRequest.getParams. Caching stays at
	 * the request default, and the request is not returned to the caller.
	 */
	public final void addHeaderRequest(String url, final Map headers, final DataCallback dataCallback) {
		final StringRequest customHeaderReq = new CustomHeaderRequest(this, url, new CustomHeaderResponseListener(this, dataCallback),
				new StringErrorListener(this, dataCallback),
				headers);
		this.requestQueue.add(customHeaderReq);
	}
	
	public final ag addRetryRequest(String url, final ResponseListener callback, boolean status, int expired) {
		ag req = new ag(context, url, new ResponseCallbackAdapter(this, callback), new ErrorCallbackAdapter(this,
						callback), status, expired);
		req.setShouldCache(false);
		this.requestQueue.add(req);
		
		return req;
	}
	
	/**
	 * Caching is turned off despite the method name, and the JSONObject reaches the callback
	 * through BitmapResponseListener.
	 */
	public final JsonObjectRequest addCachedRequest(String url, final ResponseListener callback) {
		JsonObjectRequest req = new JsonObjectRequest(url, new BitmapResponseListener(this, callback), new NullSafeErrorCallback(this, callback));

		req.setShouldCache(false);
		this.requestQueue.add(req);
		
		return req;
	}
	
	public final ad addBitmapRequest(String url, final ResponseListener callback) {
		// MemberResponseListener casts the result to PagedList, and errors go through
		// BitmapErrorListener.
		ad req = new ad(context, url,	new MemberResponseListener(this, callback),	new BitmapErrorListener(this, callback));
		req.setShouldCache(false);
		this.requestQueue.add(req);

		return req;
	}
	
	public final Request addTimestampRequest(String url, long timestamp, final ResponseListener callback) {
		CachedJsonRequest req = new CachedJsonRequest(url, timestamp, new JsonResponseListener(this, callback), new JsonErrorListener(this,
						callback));
		req.setShouldCache(false);
		this.requestQueue.add(req);
		
		return req;
	}
	
	public final void addStringRequest(String url, Response.Listener response, Response.ErrorListener errorResponse) {
		// A null error listener is replaced by DefaultErrorListener, which only prints the stack
		// trace, while a null response listener is passed on unchanged.
		if (errorResponse == null) {
			errorResponse = new DefaultErrorListener(this);
		}
		ak stringRequest = new ak(url, response, errorResponse);
		this.requestQueue.add(stringRequest);
	}

	/**
	 * The constructor sets the real value. Java runs this initializer before the constructor body,
	 * wherever the field is declared.
	 */
	String cacheDir = "";
	public final void clearCache(boolean statCache) {
		// Rebuilds the same image path the constructor stored in cacheDir. Here deleteFiles comes
		// from this package's AppUtils, while downloadDir comes from the util package's AppUtils.
		String imageCacheDir = com.pridelin.pridelin.util.AppUtils.downloadDir + "/image/";
	    String cacheDirStr = com.pridelin.pridelin.util.AppUtils.downloadDir + "news";
	    AppUtils.deleteFiles(imageCacheDir);
	    AppUtils.deleteFiles(cacheDirStr);
	    // The file deletions always run, but LocalDataStore and RecordStore are emptied only when
	    // statCache is true.
	    if(statCache){
	    	LocalDataStore.getInstance(context).clearAll();
	    	RecordStore.getInstance(context).clearAll();
	    }
	}
	
	public final void release() {
		if (this.imageLoader != null) {
			this.imageLoader.b();
			this.imageLoader.a();
		}
		
		if (this.requestQueue != null) {
			// Once stopped, this queue dispatches no further requests.
			this.requestQueue.stop();
		}
		
		// Clearing instance lets the next getInstance build a new manager with a new queue and new
		// caches. Callers that still hold this object keep a stopped queue.
		instance = null;
	}
}
