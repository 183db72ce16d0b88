/*
 * Toggles whether the open news item is saved in the local record store, then closes the popup
 * menu. The direction is fixed when the listener is built because the flag is final, so one
 * instance always removes or always saves.
 */
package com.pridelin.pridelin.activity;

import android.content.Intent;
import android.view.View;

import com.pridelin.pridelin.cache.RecordStore;

final class NewsWebFavoriteClickListener implements View.OnClickListener {
    /** The activity. */
    private final NewsWebActivity activity;
    /** Whether the news is already saved. */
    private final boolean favorite;
    
    /**
     * Creates listener for handle fav button click.
     * 
     * @param a the activity
     * @param f whether the news is already saved
     */
    NewsWebFavoriteClickListener(NewsWebActivity a, boolean f) {
        activity = a;
        favorite = f;
    }
    
    @Override
    public void onClick(View v) {
        // Already saved: delete by summary key, and when the activity's isFavorite flag is set,
        // broadcast _isRemove true with the server id so receivers drop the entry.
        if (favorite) {
            RecordStore.getInstance(activity.context).deleteNews(activity.newsInfo.summary);
            if (activity.isFavorite) {
                Intent intent = new Intent("com.pridelin.you.fav.article.update");
                intent.putExtra("_isRemove", true);
                intent.putExtra("_id", activity.newsInfo.serverId);
                activity.context.sendBroadcast(intent);
            }
        } else {
            // Not yet saved: store the news info, broadcasting _isRemove false with the server id
            // under the same isFavorite condition.
            RecordStore.getInstance(activity.context).saveNews(activity.newsInfo);
            if (activity.isFavorite) {
                Intent intent = new Intent("com.pridelin.you.fav.article.update");
                intent.putExtra("_isRemove", false);
                intent.putExtra("_id", activity.newsInfo.serverId);
                activity.context.sendBroadcast(intent);
            }
        }
        activity.popupMenu.dismiss();
    }
}
