/*
 * Updates the image viewer when the pager settles on a page: the counter shows the one-based index
 * over the total, e.g. index 0 of 5 reads "1/5", and any zoomed image among the pager's current
 * children is reset.
 */
package com.pridelin.pridelin.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pridelin.pridelin.R;
import com.pridelin.pridelin.gesture.TouchImageView;

final class ThumbnailPageChangeListener implements ViewPager.OnPageChangeListener {
    /** Owner. */
    private final NewsThumbnailActivity activity;
    
    /**
     * Creates listener for handle page change.
     * 
     * @param a the activity
     */
    ThumbnailPageChangeListener(NewsThumbnailActivity a) {
        activity = a;
    }
    
    @Override
    public void onPageSelected(int index) {
        activity.indexText.setText(String.valueOf(index + 1) + "/" + activity.imageUrls.size());
        // Pages kept alive beside the shown one are reset too, so coming back to one shows it
        // unzoomed; a null child is skipped.
        for (int i = 0; i <= activity.viewPager.getChildCount(); i++) {
            View v = activity.viewPager.getChildAt(i);
            if (v != null) {
                TouchImageView imageView = (TouchImageView) v.findViewById(R.id.news_thumbnail_item_image);
                if (imageView != null && imageView.isZoomed()) {
                    imageView.resetZoom();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
}
