/*
 * Callback given to the image loader for each thumbnail; both of its methods react the same way by
 * hiding the header of the horizontal-apps row. The row is looked up among the fragment's
 * RecyclerView holders at position 0 and, failing that, position 1. Nothing happens if neither is
 * a HorizontalAppsViewHolder.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.volley.toolbox.y;

/**
 * 加载缩略图加载状态监听器。
 * 
 */
final class ImageLoadListener implements y {
	/**
	 * 对应的缩略图加载器。
	 */
	final ThumbnailAdapter adapter;

	/**
	 * 缩略图加载状态监听器。
	 * 
	 * @param adapter
	 *            缩略图加载器。
	 */
	ImageLoadListener(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a(ImageView imageView) {
		RecyclerView.ViewHolder holder = adapter.fragment.recyclerView.findViewHolderForPosition(0);
		// isInstance returns false for a null holder, so a position with no holder is skipped
		// without a cast.
		if (HorizontalAppsViewHolder.class.isInstance(holder)) {
			HorizontalAppsViewHolder headHolder = (HorizontalAppsViewHolder) holder;
			headHolder.hideHeader();
		} else {
			holder = adapter.fragment.recyclerView.findViewHolderForPosition(1);
			if (HorizontalAppsViewHolder.class.isInstance(holder)) {
				HorizontalAppsViewHolder headHolder = (HorizontalAppsViewHolder) holder;
				headHolder.hideHeader();
			}
		}
	}

	@Override
	public final void a(ImageView imageView, BitmapDrawable bitmap) {
		// Same lookup as the single-argument variant; the loaded drawable is not used.
		RecyclerView.ViewHolder holder = adapter.fragment.recyclerView.findViewHolderForPosition(0);
		if (HorizontalAppsViewHolder.class.isInstance(holder)) {
			HorizontalAppsViewHolder headHolder = (HorizontalAppsViewHolder) holder;
			headHolder.hideHeader();
		} else {
			holder = adapter.fragment.recyclerView.findViewHolderForPosition(1);
			if (HorizontalAppsViewHolder.class.isInstance(holder)) {
				HorizontalAppsViewHolder headHolder = (HorizontalAppsViewHolder) holder;
				headHolder.hideHeader();
			}
		}
	}
}
