/*
 * Opens NewsThumbnailActivity with the URLs of all images in the view's data, in their order,
 * starting at the image whose index this listener was built with.
 */
package com.pridelin.pridelin.view;

import android.view.View;

import com.pridelin.pridelin.activity.NewsImageInfo;
import com.pridelin.pridelin.activity.NewsThumbnailActivity;

import java.util.ArrayList;

/**
 * Opens the comment's images full screen, starting at the tapped one.
 */
final class ItemClickListener implements View.OnClickListener {
    final MyMutiImageView view;
    private final int position;

    ItemClickListener(MyMutiImageView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < view.data.imageInfos.size(); i++) {
            // Each entry of imageInfos is cast to NewsImageInfo; another type there throws
            // ClassCastException.
            urls.add(((NewsImageInfo) view.data.imageInfos.get(i)).url);
        }
        NewsThumbnailActivity.start(view.getContext(), position, urls);
    }
}
