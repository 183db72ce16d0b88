/*
 * Steers the news web view. When a page finishes, image loading is switched on and, the first time
 * only, the detail is loaded, guarded by the activity's unusedFlag. Every link is kept from the
 * web view itself: news links open another news page, other links except youku ones open a
 * separate web page.
 */
package com.pridelin.pridelin.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridelin.pridelin.member.NewsInfo;
import com.pridelin.pridelin.util.AppUtils;

/**
 * Implement {@link WebViewClient}.
 */
final class NewsWebViewClient extends WebViewClient {

    /** The activity. */
    private final NewsWebActivity activity;

    /**
     * Initializes with activity.
     *
     * @param a the activity
     */
    NewsWebViewClient(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.webView.getSettings().getLoadsImagesAutomatically()){
        	activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        if(!activity.unusedFlag){
        	activity.loadDetail(activity.newsInfo.summary);
        	activity.unusedFlag = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // links to other news open a new news page; other links except youku open in a web page
        if(url.contains("pridelin_news://")){
        	String baseurl = AppUtils.newsContentUrl;
        	String id =  url.substring(url.lastIndexOf("pridelin_news://")).replace("pridelin_news://", "");
        	String contentUrl = String.format(baseurl, id);
        	NewsInfo info = new NewsInfo();
        	info.summary = contentUrl;
        	info.commentCount = -1;
        	info.hasNext=true;
        	try {
        		// A non-numeric id drops the link with nothing opened.
        		info.serverId = Integer.valueOf(id);
        	} catch (NumberFormatException e) {
        		return true;
        	}
        	NewsWebActivity.start(activity.context, info);
        }else{
        	if(!url.contains("youku.com")){
        		WebViewActivity.start(activity, url);
            }
        }
        return true;
    }
}
