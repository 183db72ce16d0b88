/*
 * Pages through the activity's image url list, one full-size image per page. Each page inflates
 * its own layout and holder and wires a load listener that hides progress and shows error text, a
 * retry listener that reuses the same request, and a tap listener that toggles the bars. Pages are
 * the inflated views themselves, added to and removed from the container directly.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.gesture.TouchImageView;
import com.pridelin.pridelin.util2.ImageRequestManager;

final class ThumbnailPagerAdapter extends PagerAdapter {
    /** Owner. */
    final NewsThumbnailActivity activity;
    
    /**
     * Creates an adapter for load thumbnail.
     * 
     * @param a the activity
     */
    ThumbnailPagerAdapter(NewsThumbnailActivity a) {
        activity = a;
    }
    
    @Override
    public int getCount() {
        // A null url list gives zero pages.
        return (activity.imageUrls != null) ? activity.imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(activity.context, R.layout.news_thumbnail_item, null);
        final ThumbnailPageViews views = new ThumbnailPageViews(this);
        views.image = (TouchImageView) v.findViewById(R.id.news_thumbnail_item_image);
        views.progress = (ProgressBar) v.findViewById(R.id.news_thumbnail_item_loading);
        views.errorView = v.findViewById(R.id.news_thumbnail_item_error);
        views.errorText = (TextView) v.findViewById(R.id.news_thumbnail_item_error_text);
        // Each page starts with progress shown and error hidden; the load listener flips these
        // once loading ends.
        views.errorView.setVisibility(View.GONE);
        views.progress.setVisibility(View.VISIBLE);
        final String url = (String) activity.imageUrls.get(position);
        views.image.setAdjustViewBounds(true);
        // This same request object is handed to the retry listener, so a retry reloads through it.
        com.android.volley.toolbox.ImageLoader.ImageListener request = com.android.volley.toolbox.n.a(views.image, R.drawable.default_bg, R.drawable.default_bg, false, new ThumbnailImageLoadListener(this, views));
        ImageRequestManager.getInstance(activity.context).loadImage(url, views.image, request);
        views.image.setOnTapListener(new ThumbnailTapListener(this));
        views.errorView.setOnClickListener(new ThumbnailRetryClickListener(this, views, url, request));
        container.addView(v);
        return v;
    }
    
}
