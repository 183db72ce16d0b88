/*
 * Feeds the RecyclerView strip of app screenshots: each position binds one thumbnail URL, sizes
 * its ImageView from the known width and height, and starts an image load through
 * ImageRequestManager. Clicks on the item views use the position stored as the view tag to open
 * the full-size resource list, and the image load callback hides the horizontal-apps header.
 * Pending loads are cancelled when a holder is rebound or recycled, so a reused view does not keep
 * a request for its old position.
 */
package com.pridelin.pridelin.fragment.appdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.util2.ImageRequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * App详情页缩略图适配器。
 * 
 */
final class ThumbnailAdapter extends RecyclerView.Adapter {
	/**
	 * 缩略图链接地址。
	 */
	String thumbnails[];
	/**
	 * 大图资源链接。
	 */
	String resources[];
	/**
	 * 缩略图宽度。
	 */
	int[] widths;
	/**
	 * 缩略图高度。
	 */
	int[] heights;
	/**
	 * 缩略图的尺寸。
	 */
	int padding;
	/**
	 * 图片加载缓存器。
	 */
	ImageRequestManager imageLoader;
	/**
	 * Thumbnail width as inflated from the item layout.
	 */
	private int defaultWidth;
	/**
	 * 加载的图片缓存管理。
	 */
	Map cache;
	/**
	 * 缩略图点击监听器。
	 */
	View.OnClickListener clickListener = new ThumbnailClickListener(this);
	/**
	 * App详情页Fragment。
	 */
	final AppDetailFragment fragment;

	/**
	 * App缩略图适配器构造器函数。
	 * 
	 * @param fragment
	 *            App缩略图显示的Fragment。
	 * @param thumbnails
	 *            缩略图链接数组。
	 * @param resources
	 *            大图资源链接数组。
	 * @param widths
	 *            缩略图宽度。
	 * @param heights
	 *            缩略图高度。
	 */
	ThumbnailAdapter(AppDetailFragment fragment, String thumbnails[], String resources[], int[] widths, int[] heights) {
		this.fragment = fragment;
		this.thumbnails = thumbnails;
		this.resources = resources;
		this.widths = widths;
		this.heights = heights;

		imageLoader = ImageRequestManager.getInstance(fragment.context);
		cache = new HashMap();
		// This is a pixel size from app_detail_thumbnail_size that is passed to fitWidth.
		padding = fragment.context.getResources().getDimensionPixelOffset(R.dimen.app_detail_thumbnail_size);
	}

	@Override
	public final int getItemCount() {
		// A null thumbnails array shows as an empty list.
		return thumbnails == null ? 0 : thumbnails.length;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		String addr = thumbnails[position];
		ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
		thumbnailHolder.thumbnailUrl = addr;
		thumbnailHolder.position = position;
		// The tag holds the position as text because ThumbnailClickListener parses it back with
		// Integer.valueOf.
		thumbnailHolder.itemView.setTag(String.valueOf(position));
		thumbnailHolder.itemView.setOnClickListener(clickListener);
		// The divider is hidden only on the final thumbnail; the else branch is needed because
		// holders are reused across positions.
		if (thumbnailHolder.position == thumbnails.length - 1) {
			thumbnailHolder.divider.setVisibility(View.GONE);
		} else {
			thumbnailHolder.divider.setVisibility(View.VISIBLE);
		}

		int dst = 0;

		// The width is only computed when both sizes exist for this position and are positive.
		// Otherwise the layout width is reset to the inflated one.
		if (widths != null && position < widths.length && heights != null && position < heights.length && widths[position] > 0 && heights[position] > 0) {
			// fitWidth is given the padding dimension with this image's width and height; a result
			// of 0 or below keeps the inflated width.
			dst = AppDetailFragment.fitWidth(0, padding, widths[position], heights[position]);
			AppDetailFragment.fitWidth(padding, 0, heights[position], widths[position]);
		}

		ImageView tv = thumbnailHolder.thumbnailView;
		if (dst > 0) {
			tv.getLayoutParams().width = dst;
		} else {
			tv.getLayoutParams().width = defaultWidth;
		}

		// A holder rebound to a new position first cancels the load started for its previous URL.
		if (thumbnailHolder.imageRequest != null) {
			thumbnailHolder.imageRequest.cancelRequest();
		}

		ImageRequestManager.getInstance(fragment.context);
		ImageListener callback = ImageRequestManager.loadImageContainer(tv, R.drawable.default_thumbnail, R.drawable.default_thumbnail, true, new ImageLoadListener(this));
		// The request is sized by the app_detail_thumnail_height dimension and tagged "thumbnail".
		thumbnailHolder.imageRequest = imageLoader.loadImageWithSizeAndTag(addr, tv, callback, fragment.context.getResources().getDimensionPixelOffset(R.dimen.app_detail_thumnail_height),
				"thumbnail");
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
		View view = fragment.inflater.inflate(R.layout.app_detail_list_thumbnail_item, null);
		ThumbnailViewHolder holder = new ThumbnailViewHolder(this, view);
		// defaultWidth is read from the freshly inflated layout, before any bind changes it, so
		// later binds can restore it.
		defaultWidth = holder.thumbnailView.getLayoutParams().width;
		return holder;
	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);

		ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
		if (thumbnailHolder.imageRequest != null) {
			thumbnailHolder.imageRequest.cancelRequest();
		}
	}
}
