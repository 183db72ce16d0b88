/*
 * Adapter position 0 is always the camera cell, and pictures sit one position later than their
 * index in images. Whether a cell is chosen is read from fragment.selectedPaths at bind time, so
 * the adapter keeps no selection state. Taps go to static methods of the fragment.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridelin.pridelin.R;
import com.pridelin.pridelin.ctrl.AppUtils;
import com.pridelin.pridelin.member.ImageItem;

import java.util.ArrayList;

/**
 * The photo picker's grid: a camera cell first, then the pictures, each square at the column width,
 * with a mark on the chosen ones. A tap on a picture chooses or lets it go, on the camera cell takes
 * a photo.
 */
public final class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {
	static final int TYPE_CAMERA = 0;
	static final int TYPE_IMAGE = 1;

	final MultiImageSelectorFragment fragment;
	ArrayList images = new ArrayList();
	int columnWidth;

	ImageGridAdapter(MultiImageSelectorFragment fragment) {
		this.fragment = fragment;
	}

	public final void setImages(ArrayList images) {
		// A null list becomes an empty one, so the count falls to 1 (camera only) instead of
		// failing.
		this.images = images == null ? new ArrayList() : images;
		notifyDataSetChanged();
	}

	public final void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
		notifyDataSetChanged();
	}

	/** The grid shows the choice from the fragment's list of chosen paths. */
	public final void toggleSelection(ImageItem image) {
		int index = images.indexOf(image);
		if (index >= 0) {
			// The offset of one skips the camera cell: the picture at list index 2 redraws at
			// position 3.
			notifyItemChanged(index + 1);
		} else {
			// A picture not in the current list gets a full redraw, because its cell cannot be
			// located.
			notifyDataSetChanged();
		}
	}

	public final ImageItem getItem(int position) {
		// Position 0 yields null, and callers use that to recognise the camera cell.
		return position == 0 ? null : (ImageItem) images.get(position - 1);
	}

	@Override
	public final int getItemCount() {
		return images.size() + 1;
	}

	@Override
	public final int getItemViewType(int position) {
		return position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
	}

	@Override
	public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = fragment.inflater.inflate(viewType == TYPE_CAMERA ? R.layout.multi_image_camera_item
				: R.layout.multi_image_grid_item, parent, false);
		return new Holder(this, view);
	}

	@Override
	public final void onBindViewHolder(Holder holder, int position) {
		// Until a column width is set (0), cells keep their layout height.
		if (columnWidth > 0) {
			ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
			params.height = columnWidth;
			holder.itemView.setLayoutParams(params);
		}
		ImageItem image = getItem(position);
		if (image == null) {
			// The camera cell is only sized; it has no picture or mark.
			return;
		}
		holder.check.setSelected(fragment.selectedPaths.contains(image.path));
		// The image loader is initialised on every bind, before displayImage is called.
		AppUtils.initImageLoader(fragment.getActivity());
		ImageLoader.getInstance().displayImage("file://" + image.path, holder.image);
	}

	/** One cell; a tap goes to the fragment. */
	public static final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageGridAdapter adapter;
		final ImageView image;
		final View check;

		Holder(ImageGridAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
			image = (ImageView) view.findViewById(R.id.multi_image_item_image);
			check = view.findViewById(R.id.multi_image_item_check);
			view.setOnClickListener(this);
		}

		@Override
		public final void onClick(View v) {
			// getAdapterPosition gives -1 while the layout is pending, and that matches neither
			// branch, so the tap is dropped.
			int position = getAdapterPosition();
			if (position == 0) {
				MultiImageSelectorFragment.showCameraAction(adapter.fragment);
			} else if (position > 0) {
				MultiImageSelectorFragment.selectImage(adapter.fragment, adapter.getItem(position));
			}
		}
	}
}
