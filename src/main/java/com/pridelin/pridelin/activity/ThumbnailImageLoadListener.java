package com.pridelin.pridelin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pridelin.pridelin.util.AppUtils;

/**
 * Swaps the progress bar for the image or for the error view when a page load ends.
 */
final class ThumbnailImageLoadListener implements com.android.volley.toolbox.y {
    /** The holder of loading UI views. */
    private final ThumbnailPageViews holder;
    private final ThumbnailPagerAdapter adapter;
    
    /**
     * Creates a listener for handle image loading.
     * 
     * @param a the adapter
     * @param views the holder of loading UI views
     */
    ThumbnailImageLoadListener(ThumbnailPagerAdapter a, ThumbnailPageViews views) {
    	adapter = a;
        holder = views;
    }

    @Override
    public void a(ImageView view) {
        holder.progress.setVisibility(View.GONE);
        if (!AppUtils.isNetworkAvailable(adapter.activity.context)) {
        	holder.errorText.setText("无网络");
        } else {
        	holder.errorText.setText("加载失败");
        }
        holder.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(ImageView view, BitmapDrawable drawable) {
        holder.progress.setVisibility(View.GONE);
        holder.errorView.setVisibility(View.GONE);
    }
}
