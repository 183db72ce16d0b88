/*
 * Handles the news detail response. A network failure shows the error view and hides the content
 * and loading views. Otherwise "errno" decides: 40000 or more, or a value that can't be read,
 * shows the error view in state 3 while keeping the content layout visible; anything lower,
 * including a missing errno that stays -1, goes on to parse the detail.
 */
package com.pridelin.pridelin.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.adapter.Logger;
import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.fragment.ResponseListener;

final class NewsWebLoadListener implements ResponseListener{
    /** Owner. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for handle load result.
     * 
     * @param a the activity
     */
    NewsWebLoadListener(NewsWebActivity a) {
        activity = a;
    }

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.resizeLayout.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(Object response) {
		JSONObject reponses = (JSONObject)response;
		int errno = -1;
		try {
			if(!reponses.isNull("errno")){
				errno = reponses.getInt("errno");
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			// An unreadable errno is forced to 40000 so it takes the error branch below.
			errno = 40000;
		}
		if(errno>=40000){
			activity.loadingView.setVisibility(View.GONE);
	        activity.errorView.setVisibility(View.VISIBLE);
	        activity.errorView.setState(3);
	        activity.resizeLayout.setVisibility(View.VISIBLE);
		}else{
			try {
				activity.detailInfo = activity.parseDetail(reponses);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.log("Error", "tree 加载网页出错了 in net");
				activity.resizeLayout.setVisibility(View.GONE);
				activity.loadingView.setVisibility(View.GONE);
				activity.errorView.setVisibility(View.VISIBLE);
				return;
			}
			// A parsed detail is cached as raw JSON under the summary key, then related items are
			// requested and the status bar height is read.
			if (activity.detailInfo != null) {
				RecordStore.getInstance(activity.context).saveKeyValue(activity.newsInfo.summary, reponses.toString());
				activity.loadRelated(activity.detailInfo.title, activity.detailInfo.url);
				activity.getStatusBarHeight();
			}
		}
		
	}
}
