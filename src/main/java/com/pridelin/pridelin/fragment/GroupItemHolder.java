/*
 * Holds the views of one GiftAdapter row so a recycled row can be rebound without looking its
 * views up again. It also keeps the row's position and its image request, which lets the adapter
 * tell which request belongs to the row.
 */
package com.pridelin.pridelin.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.pridelin.pridelin.view.CircleImageView;

final class GroupItemHolder {
	CircleImageView avatar;
	TextView nameView;
	TextView sizeView;
	TextView versionView;
	int position;
	ImageView icon;
	ImageContainer imageRequest;
	View topRow, middleRow, bottomRow;
	final GiftAdapter owner;

	GroupItemHolder(GiftAdapter adapter) {
		owner = adapter;
	}
}
