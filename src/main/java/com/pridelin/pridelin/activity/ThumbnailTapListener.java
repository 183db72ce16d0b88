/*
 * Tapping an image flips the viewer's bars: hidden when the toolbar is showing, shown otherwise.
 */
package com.pridelin.pridelin.activity;

import com.pridelin.pridelin.gesture.TapListener;

final class ThumbnailTapListener implements TapListener {
	private final ThumbnailPagerAdapter adapter;
    
    ThumbnailTapListener(ThumbnailPagerAdapter a) {
    	adapter = a;
    }

    @Override
    public void onTap() {
        if (adapter.activity.toolbar.isShown()) {
        	adapter.activity.toggleBars(false);
        } else {
        	adapter.activity.toggleBars(true);
        }
    }

}
