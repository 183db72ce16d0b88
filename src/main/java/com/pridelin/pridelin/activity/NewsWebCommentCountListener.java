/*
 * Shows the comment total for the open news item as "N评论" and keeps it in the activity's news
 * info. A failed request shows 0 without changing the info, while unparsable JSON or a missing
 * "total" stores 0.
 */
package com.pridelin.pridelin.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.pridelin.pridelin.cache.RecordStore;
import com.pridelin.pridelin.util2.DataCallback;

final class NewsWebCommentCountListener implements DataCallback {
    /** The activity. */
    private final NewsWebActivity activity;
    
    /**
     * Creates listener for handle comment count result.
     * 
     * @param a the activity
     */
    NewsWebCommentCountListener(NewsWebActivity a) {
        activity = a;
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.commentCountText.setText("0评论");
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            activity.newsInfo.commentCount = json.getInt("total");
        } catch (JSONException e) {
        	activity.newsInfo.commentCount = 0;
        }
        activity.commentCountText.setText(activity.newsInfo.commentCount + "评论");
        // The refreshed count is written back only when this news is already stored locally under
        // its summary key.
        if (RecordStore.getInstance(activity.context).existsNews(activity.newsInfo.summary)) {
            RecordStore.getInstance(activity.context).saveNews(activity.newsInfo);
        }
    }
}
