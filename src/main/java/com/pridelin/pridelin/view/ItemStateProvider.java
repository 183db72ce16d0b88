package com.pridelin.pridelin.view;

import android.view.View;

/**
 * Adapter side of StickyListHeadersListView: rows with the same header id form one section, and
 * each section shows the view of getHeaderView above its first row.
 */
public interface ItemStateProvider {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView);
}
