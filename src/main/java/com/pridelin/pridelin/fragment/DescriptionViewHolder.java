/*
 * Holds the header row that shows an image and a description, styled once in the constructor from
 * the fragment's spacing and padding values. GameListAdapter fills imageContainer when it binds
 * the row and cancels it when the row is recycled. recycle() does the same cancel-and-clear for
 * callers that hold the holder.
 */
package com.pridelin.pridelin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.R;

class DescriptionViewHolder extends RecyclerView.ViewHolder {
	ImageView imageView;
	TextView descriptionView;
	View emptyView;
	ImageContainer imageContainer;
	final GameListAdapter adapter;

	public DescriptionViewHolder(com.pridelin.pridelin.fragment.GameListAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		imageView = (ImageView)view.findViewById(R.id.description_image);
		descriptionView = (TextView)view.findViewById(R.id.description);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp.
		descriptionView.setTextSize(2, 14);
		// A multiplier of 1 means only fragment.spacing adds extra space.
		descriptionView.setLineSpacing(this.adapter.fragment.spacing, 1);
		descriptionView.setSingleLine(false);
		descriptionView.setMaxLines(3);
		descriptionView.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
		descriptionView.setPadding(this.adapter.fragment.paddingLeft, this.adapter.fragment.paddingTop,
				this.adapter.fragment.paddingRight, this.adapter.fragment.paddingBottom);
		emptyView = view.findViewById(R.id.empty_layout);
		// The empty placeholder of this layout is hidden as soon as the holder is built.
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Cancelling first keeps a late image response from reaching a view that may now be bound to
	 * something else.
	 */
	public final void recycle() {
		if (imageContainer != null) {
			imageContainer.cancelRequest();
		}

		imageView.setImageDrawable(null);
	}
}
