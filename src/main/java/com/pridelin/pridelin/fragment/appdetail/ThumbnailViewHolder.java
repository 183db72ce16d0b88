/*
 * Holds the views and the pending image load for one thumbnail cell; ThumbnailAdapter fills its
 * URL, position and request on each bind.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

/**
 * 缩略图的ViewHolder。
 * 
 */
final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
	/**
	 * 缩略图项视图。
	 */
	View itemView;
	/**
	 * 缩略图视图。
	 */
	ImageView thumbnailView;
	/**
	 * 缩略图对应的图片加载器。
	 */
	ImageContainer imageRequest;
	/**
	 * 缩略图的链接地址。
	 */
	String thumbnailUrl;
	/**
	 * 缩略图在数组中的位置。
	 */
	int position;
	/**
	 * 缩略图的分割线。当缩略图是最后一项时此分割线应隐藏。
	 */
	View divider;
	
	/**
	 * 适配器。
	 */
	final ThumbnailAdapter adapter;

	/**
	 * 缩略图的ViewHolder构造函数。
	 * 
	 * @param adapter
	 *            适配器。
	 * @param view
	 *            缩略图的视图布局。
	 */
	public ThumbnailViewHolder(ThumbnailAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		itemView = view;
		// The layout must contain detail_image and divider views, since the adapter uses both on
		// every bind.
		thumbnailView = (ImageView) itemView.findViewById(R.id.detail_image);

		divider = itemView.findViewById(R.id.divider);
		// Adjusting view bounds is off so the ImageView does not resize itself to the drawable's
		// aspect ratio and keeps the width the adapter sets.
		thumbnailView.setAdjustViewBounds(false);
	}
}
