/*
 * Pages through ThumbnailActivity's thumbUrls, one view per URL, loading each image through
 * ImageRequestManager while a progress bar shows. Page views are shared through the activity's
 * viewCache: destroyItem appends a released view, and instantiateItem takes the first one back
 * before inflating a new layout. Each view carries its ThumbnailViewHolder as its tag.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.recycle.RecyclingImageView;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.ImageRequestManager;

final class AppThumbnailPagerAdapter extends PagerAdapter {
    final ThumbnailActivity activity;

    AppThumbnailPagerAdapter(ThumbnailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Read on every call, so the page count follows thumbUrls as it is now.
        return activity.thumbUrls.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ThumbnailViewHolder holder;
        View view;
        // Reuse a page view released by destroyItem when one is available.
        if (!activity.viewCache.isEmpty()) {
            view = (View) activity.viewCache.removeFirst();
            // The holder and close listener set when the view was first inflated come back with
            // it, so only its content is reset below.
            holder = (ThumbnailViewHolder) view.getTag();
        } else {
            view = activity.inflater.inflate(R.layout.activity_thumbnail_item, null);
            holder = new ThumbnailViewHolder(this);
            holder.imageView = (ImageView) view.findViewById(R.id.thumb_image);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            view.setTag(holder);
            view.setOnClickListener(new AppThumbnailCloseListener(this));
        }
        // Reset on every bind, since a reused view keeps whatever state its last page left.
        holder.label.setVisibility(View.GONE);
        if (RecyclingImageView.class.isInstance(holder.imageView)) {
            ((RecyclingImageView) holder.imageView).a();
        }
        String url = (String) activity.thumbUrls.get(position);
        // Shown before the request starts. ThumbnailImageListener gets the URL and holder so it
        // can handle the result.
        holder.progressBar.setVisibility(View.VISIBLE);
        com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.n.a(holder.imageView, R.drawable.default_bg, R.drawable.default_bg, false, new ThumbnailImageListener(this, url, holder));
        holder.imageView.setAdjustViewBounds(true);
        ImageRequestManager.getInstance(activity).loadImageWithSizeAndTag(url, holder.imageView, listener, 0, "auto_rotation");
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept for a later instantiateItem instead of being dropped, so the cache grows by one
        // view for each destroyed page not yet reused.
        activity.viewCache.add(view);
    }
}
