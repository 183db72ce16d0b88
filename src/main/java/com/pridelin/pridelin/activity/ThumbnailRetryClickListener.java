package com.pridelin.pridelin.activity;

import android.view.View;

import com.pridelin.pridelin.util2.ImageRequestManager;

/**
 * Retries a failed page load from its error view.
 */
final class ThumbnailRetryClickListener implements View.OnClickListener {
    /** The image url. */
    private final String imageUrl;
    /** The image load listener. */
    private final com.android.volley.toolbox.ImageLoader.ImageListener imageRequest;
    /** The holder of loading UI views. */
    private final ThumbnailPageViews holder;
    private final ThumbnailPagerAdapter adapter;
    
    /**
     * Creates a listener for reload image.
     * 
     * @param a the adapter
     * @param views the holder of loading UI views
     * @param url the image url
     * @param request the image load listener
     */
    ThumbnailRetryClickListener(ThumbnailPagerAdapter a, ThumbnailPageViews views, String url,
            com.android.volley.toolbox.ImageLoader.ImageListener request) {
    	adapter = a;
        holder = views;
        imageUrl = url;
        imageRequest = request;
    }

    @Override
    public void onClick(View v) {
        // Restores the loading state before the request, matching the first load.
        holder.progress.setVisibility(View.VISIBLE);
        holder.errorView.setVisibility(View.GONE);
        // Reuses the page's request, so results reach the same views.
        ImageRequestManager.getInstance(adapter.activity.context).loadImage(imageUrl, holder.image, imageRequest);
    }
}
