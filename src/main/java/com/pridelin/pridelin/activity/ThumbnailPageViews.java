package com.pridelin.pridelin.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelin.pridelin.gesture.TouchImageView;

/**
 * View references for one pager page. They are filled by instantiateItem and shared by that page's
 * load and retry listeners.
 */
final class ThumbnailPageViews {
    /** The big thumbnail image view. */
    TouchImageView image;
    /** The progress bar. */
    ProgressBar progress;
    /** The error view for retry loading. */
    View errorView;
    /** The error text. */
    TextView errorText;
    final ThumbnailPagerAdapter adapter;
    
    ThumbnailPageViews(ThumbnailPagerAdapter a) {
    	adapter = a;
    }
    
}
