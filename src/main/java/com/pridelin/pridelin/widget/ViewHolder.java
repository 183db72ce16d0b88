/*
 * Caches one grid cell's icon, label and click target so that a recycled cell skips findViewById.
 */
package com.pridelin.pridelin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	ImageView icon;
	TextView label;
	View row;
	final AppAdapter adapter;

	ViewHolder(AppAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
