/*
 * Opens ThumbnailActivity at the tapped position with every full-size resource URL. The position
 * is parsed from the view tag set by ThumbnailAdapter, so a tag of "2" opens the third image.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.view.View;

import com.pridelin.pridelin.activity.ThumbnailActivity;

import java.util.ArrayList;

/**
 * App详情页缩略图点击监听器。
 * 
 */
final class ThumbnailClickListener implements View.OnClickListener {
	/**
	 * 适配器实例。
	 */
	final ThumbnailAdapter adapter;

	/**
	 * 缩略图点击监听器构造器。
	 * 
	 * @param adapter
	 *            缩略图的适配器。
	 */
	ThumbnailClickListener(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		String posStr = view.getTag().toString();
		int position = Integer.valueOf(posStr);

		// The resource array is copied into an ArrayList for the activity.
		ArrayList urls = new ArrayList();
		for (int i = 0; i < adapter.resources.length; i++) {
			urls.add(adapter.resources[i]);
		}
		ThumbnailActivity.start(adapter.fragment.context, position, urls);
	}
}
