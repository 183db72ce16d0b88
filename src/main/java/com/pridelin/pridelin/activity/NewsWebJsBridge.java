/*
 * Methods the page's JavaScript calls on the news web view. Opening an image gathers every image
 * url of the loaded detail in order and starts the thumbnail viewer at the given index; a rating
 * updates the love count and re-saves the news if it is stored.
 */
package com.pridelin.pridelin.activity;

import android.webkit.JavascriptInterface;

import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.RecordStore;

import java.util.ArrayList;

/**
 * Java callback for javascript.
 */
public final class NewsWebJsBridge { 
    /** The activity. */
    private final  NewsWebActivity activity;
    
    /**
     * Instantiates a new news detail js bridge.
     * 
     * @param a the activity
     */
    public NewsWebJsBridge(NewsWebActivity a) {
    	activity = a;
    }

    /**
     * Source and progress calls from the page are accepted and ignored.
     */
    @JavascriptInterface
    public void getSource(String source) {
    }
    
    @JavascriptInterface
    public void hideProgress() {
    }
    
    @JavascriptInterface
    public void openImage(final int position) {
    	ArrayList<String> imageUrls = new ArrayList<String>();
		ArrayList newIamge = activity.detailInfo.images;
		if (newIamge != null) {
			for (int i = 0; i < newIamge.size(); i++) {
				imageUrls.add(((NewsImageInfo)newIamge.get(i)).url);
			}
				NewsThumbnailActivity.start(activity.context, position, imageUrls);
		} else {
			Logger.log("Error", "tree this is happend error nullposint in openImage");
		}
    }

    /**
     * Sets the rate.
     * 
     * @param rate the news rate
     */
    @JavascriptInterface
	public void rate(final int rate) {
    	activity.newsInfo.loveCount = rate;
    	// Only news already in the record store, keyed by summary, is saved again; otherwise the
    	// new count stays in memory.
    	if(RecordStore.getInstance(activity.context).existsNews(activity.newsInfo.summary)){
    		RecordStore.getInstance(activity.context).saveNews(activity.newsInfo);
    	}
	}
}
